/*
 * Holds one DataMap entry as a key and a DataValue, and converts it to and from proto wire bytes,
 * with the key in field 1 and the value in field 2, both length-delimited. Builders start from the
 * shared DEFAULT, and setKey and setValue write the fields of a given entry directly.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Wearable's proto of one DataMap entry: its key and its {@link DataValue}. {@code newBuilder()}
 * makes a builder, {@code setKey} sets the key, {@code setValue} the value.
 */
public class DataMapEntry extends MessageData {
    public static final DataMapEntry DEFAULT = new DataMapEntry();

    public String key = "";
    public DataValue value;

    public static BuilderHolder newBuilder() {
        return new BuilderHolder(DEFAULT);
    }

    public static void setKey(DataMapEntry entry, String key) {
        entry.key = key;
    }

    public static void setValue(DataMapEntry entry, DataValue value) {
        entry.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final DataValue getValue() {
        return value;
    }

    /**
     * Code 4 gives a fresh entry, 5 a builder over DEFAULT and 6 DEFAULT itself; any other code
     * gives null.
     */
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
        DataMapEntry copy = new DataMapEntry();
        copy.key = key;
        // The copy refers to the same DataValue object rather than a copy of it.
        copy.value = value;
        return copy;
    }

    public final byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The key is written even when empty, while a null value writes nothing for field 2.
        DataValue.writeBytes(out, 1, key.getBytes(StandardCharsets.UTF_8));
        if (value != null) {
            DataValue.writeBytes(out, 2, value.toByteArray());
        }
        return out.toByteArray();
    }

    public static DataMapEntry parseFrom(byte[] data) throws InvalidProtocolException {
        DataMapEntry entry = new DataMapEntry();
        DataValue.Reader in = new DataValue.Reader(data);
        while (in.more()) {
            int tag = (int) in.varint();
            // Tag 10 is field 1 with wire type 2. A repeated field overwrites the earlier one, and
            // unknown tags are skipped by their wire type.
            if (tag == ((1 << 3) | 2)) {
                entry.key = new String(in.bytes(), StandardCharsets.UTF_8);
            } else if (tag == ((2 << 3) | 2)) {
                entry.value = DataValue.parseFrom(in.bytes());
            } else {
                in.skip(tag);
            }
        }
        return entry;
    }
}
