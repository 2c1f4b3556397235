package unnamed;

import java.nio.charset.StandardCharsets;

/** The DataMap entry proto ({@link DataMapEntryBuilder}) as the DataMap decoder names it. */
public final class DataMapEntry extends DataMapEntryBuilder {
    public static DataMapEntry parseFrom(byte[] data) throws InvalidProtocolException {
        DataMapEntry entry = new DataMapEntry();
        DataValue.Reader in = new DataValue.Reader(data);
        while (in.more()) {
            int tag = (int) in.varint();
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
