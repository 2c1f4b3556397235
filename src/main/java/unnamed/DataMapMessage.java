package unnamed;

/** The DataMap proto ({@link ml1}) as the DataMap decoder names it. */
public final class DataMapMessage extends ml1 {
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
