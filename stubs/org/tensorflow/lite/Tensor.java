/*
 * Stand-in for org.tensorflow.lite.Tensor of the TensorFlow Lite runtime (Android native code,
 * which cannot run here): type, shape and quantization of one input or output tensor, as the
 * model file declares them.
 */
package org.tensorflow.lite;

public final class Tensor {

    /** Stand-in for Tensor.QuantizationParams: real value = (q - zeroPoint) * scale. */
    public static final class QuantizationParams {
        private final float scale;
        private final int zeroPoint;

        public QuantizationParams(float scale, int zeroPoint) {
            this.scale = scale;
            this.zeroPoint = zeroPoint;
        }

        public float getScale() {
            return scale;
        }

        public int getZeroPoint() {
            return zeroPoint;
        }
    }

    private final DataType dataType;
    private int[] shape;
    private final int[] shapeSignature;
    private final QuantizationParams quantizationParams;

    Tensor(DataType dataType, int[] shape, QuantizationParams quantizationParams) {
        this.dataType = dataType;
        this.shape = shape.clone();
        this.shapeSignature = shape.clone();
        this.quantizationParams = quantizationParams;
    }

    public DataType dataType() {
        return dataType;
    }

    public int[] shape() {
        return shape.clone();
    }

    public int[] shapeSignature() {
        return shapeSignature.clone();
    }

    public QuantizationParams quantizationParams() {
        return quantizationParams;
    }

    public int numElements() {
        int n = 1;
        for (int d : shape) n *= d;
        return n;
    }

    public int numBytes() {
        return numElements() * dataType.byteSize();
    }

    void resize(int[] newShape) {
        this.shape = newShape.clone();
    }
}
