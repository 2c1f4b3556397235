/*
 * Stand-in for org.tensorflow.lite.DataType of the TensorFlow Lite runtime (Android native code,
 * which cannot run here). Only the element types the app's model files use.
 */
package org.tensorflow.lite;

public enum DataType {
    FLOAT32(4),
    UINT8(1),
    INT8(1);

    private final int byteSize;

    DataType(int byteSize) {
        this.byteSize = byteSize;
    }

    public int byteSize() {
        return byteSize;
    }

    /** Parses the type names written in the model files ("float32", "uint8", "int8"). */
    static DataType fromName(String name) {
        return valueOf(name.trim().toUpperCase(java.util.Locale.US));
    }
}
