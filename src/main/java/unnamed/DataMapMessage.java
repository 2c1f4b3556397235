/*
 * Holds a whole DataMap as a list of entries and converts it to and from proto wire bytes, writing
 * each entry as a length-delimited field 1 that holds the entry's own serialized bytes. Builders
 * start from the shared DEFAULT, and addAllEntries appends to a given message's list.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Wearable's proto of a whole DataMap: its entries. {@code newBuilder()} makes a builder,
 * {@code addAllEntries} adds entries; {@code d()} is the serialized size.
 */
public class DataMapMessage extends MessageData {
    public static final DataMapMessage DEFAULT = new DataMapMessage();

    public final ArrayList<DataMapEntry> entries = new ArrayList<>();

    public static BuilderHolder newBuilder() {
        return new BuilderHolder(DEFAULT);
    }

    public static void addAllEntries(DataMapMessage message, List<? extends DataMapEntry> entries) {
        message.entries.addAll(entries);
    }

    public final List<DataMapEntry> getEntries() {
        return entries;
    }

    @Override
    public Object dispatch(int method, Object arg) {
        // Code 4 gives a fresh message, 5 a builder over DEFAULT and 6 DEFAULT itself; any other
        // code gives null.
        switch (method) {
            case 4:
                return new DataMapMessage();
            case 5:
                return new BuilderHolder(DEFAULT);
            case 6:
                return DEFAULT;
            default:
                return null;
        }
    }

    @Override
    public final int getSerializedSize() {
        // Serializes every entry on each call, so finding the size costs a full encoding.
        return toByteArray().length;
    }

    @Override
    public final MessageData mutableCopy() {
        DataMapMessage copy = new DataMapMessage();
        // The new list holds the same entry objects, not copies of them.
        copy.entries.addAll(entries);
        return copy;
    }

    public final byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Entries are written in list order; an empty list yields an empty array.
        for (DataMapEntry entry : entries) {
            DataValue.writeBytes(out, 1, entry.toByteArray());
        }
        return out.toByteArray();
    }

    /** Reads a DataMap proto; {@code registry} (extensions) is not needed by this message. */
    public static DataMapMessage parseFrom(byte[] data, Object registry) throws InvalidProtocolException {
        DataMapMessage message = new DataMapMessage();
        DataValue.Reader in = new DataValue.Reader(data);
        while (in.more()) {
            int tag = (int) in.varint();
            if (tag == ((1 << 3) | 2)) {
                message.entries.add(DataMapEntry.parseFrom(in.bytes()));
            } else {
                in.skip(tag);
            }
        }
        return message;
    }
}
