package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Wearable's proto of a whole DataMap: its entries. {@code l()} makes a builder, {@code o} adds
 * entries; {@code d()} is the serialized size.
 */
public class ml1 extends MessageData {
    public static final ml1 DEFAULT = new ml1();

    public final ArrayList<DataMapEntryBuilder> entries = new ArrayList<>();

    public static BuilderHolder l() {
        return new BuilderHolder(DEFAULT);
    }

    public static void o(ml1 message, List<? extends DataMapEntryBuilder> entries) {
        message.entries.addAll(entries);
    }

    public final List<DataMapEntryBuilder> getEntries() {
        return entries;
    }

    @Override
    public Object dispatch(int method, Object arg) {
        switch (method) {
            case 4:
                return new ml1();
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
        return toByteArray().length;
    }

    @Override
    public final MessageData mutableCopy() {
        ml1 copy = new ml1();
        copy.entries.addAll(entries);
        return copy;
    }

    public final byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (DataMapEntryBuilder entry : entries) {
            DataValue.writeBytes(out, 1, entry.toByteArray());
        }
        return out.toByteArray();
    }
}
