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

    static {
        SchemaLookup.INSTANCE.registerSchema(ml1.class, new MapSchema());
    }

    @Override
    public final int d() {
        return toByteArray().length;
    }

    public final byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (DataMapEntryBuilder entry : entries) {
            DataValue.writeBytes(out, 1, entry.toByteArray());
        }
        return out.toByteArray();
    }

    /** protobuf's Schema of the DataMap message: it writes and reads the entries. */
    static final class MapSchema implements Schema {
        @Override
        public void rejectValue(Object message) {
            ((ml1) message).makeImmutable();
        }

        @Override
        public void mergeField(Object message, Object other) {
            ((ml1) message).entries.addAll(((ml1) other).entries);
        }

        @Override
        public MessageData newEmptyInstance() {
            return new ml1();
        }

        @Override
        public boolean throwIllegalState(Object message) {
            return true;
        }

        @Override
        public int computeHash(MessageData message) {
            return java.util.Arrays.hashCode(((ml1) message).toByteArray());
        }

        @Override
        public boolean fieldsEqual(MessageData message, MessageData other) {
            return java.util.Arrays.equals(((ml1) message).toByteArray(), ((ml1) other).toByteArray());
        }

        @Override
        public void parseFromBytes(Object message, byte[] data, int offset, int limit, ExtensionRegistry registers) {
            try {
                byte[] part = java.util.Arrays.copyOfRange(data, offset, limit);
                ((ml1) message).entries.addAll(DataMapMessage.parseFrom(part, registers).entries);
            } catch (InvalidProtocolException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public void writeTo(Object message, CodedWriter writer) {
            ((ProtoOutputStream) writer.d).write(((ml1) message).toByteArray());
        }

        @Override
        public int getSerializedSize(MessageLite message) {
            return ((ml1) message).d();
        }
    }
}
