package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Wearable's proto of one DataMap entry: its key and its {@link DataValue}. {@code l()} makes a
 * builder, {@code o} sets the key, {@code p} the value.
 */
public class DataMapEntryBuilder extends MessageData {
    public static final DataMapEntryBuilder DEFAULT = new DataMapEntry();

    public String key = "";
    public DataValue value;

    public static BuilderHolder l() {
        return new BuilderHolder(DEFAULT);
    }

    public static void o(DataMapEntryBuilder entry, String key) {
        entry.key = key;
    }

    public static void p(DataMapEntryBuilder entry, DataValue value) {
        entry.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final DataValue getValue() {
        return value;
    }

    @Override
    public Object dispatch(int method, Object arg) {
        switch (method) {
            case 4:
                return new DataMapEntry();
            case 5:
                return new BuilderHolder(DEFAULT);
            case 6:
                return DEFAULT;
            default:
                return null;
        }
    }

    @Override
    public final MessageData mutableCopy() {
        DataMapEntryBuilder copy = new DataMapEntry();
        copy.key = key;
        copy.value = value;
        return copy;
    }

    public final byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataValue.writeBytes(out, 1, key.getBytes(StandardCharsets.UTF_8));
        if (value != null) {
            DataValue.writeBytes(out, 2, value.toByteArray());
        }
        return out.toByteArray();
    }
}
