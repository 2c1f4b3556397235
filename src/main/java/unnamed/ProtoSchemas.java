/*
 * Finds message schemas through SchemaLookup.INSTANCE. Each lookup of DataMapMessage first
 * registers a new DataMapSchema. DataMapSchema handles the message as whole serialized bytes.
 * Hashing and equality compare toByteArray output, writing copies those bytes into the writer's
 * ProtoOutputStream, and parsing decodes a byte range and appends its entries. Merging appends the
 * other message's entries.
 */
package unnamed;

/**
 * The schemas of the proto messages (protobuf's Protobuf), over {@link SchemaLookup}.
 * The schema of the DataMap message ({@link DataMapMessage}) is registered on its first lookup.
 */
public final class ProtoSchemas {
    /**
     * The single shared instance. It holds no state of its own.
     */
    public static final ProtoSchemas INSTANCE = new ProtoSchemas();

    /**
     * Other message types go straight to SchemaLookup.
     */
    public final Schema schemaFor(Class<?> messageType) {
        if (messageType == DataMapMessage.class) {
            SchemaLookup.INSTANCE.registerSchema(DataMapMessage.class, new DataMapSchema());
        }
        return SchemaLookup.INSTANCE.schemaFor(messageType);
    }

    /** protobuf's Schema of the DataMap message: it writes and reads the entries. */
    static final class DataMapSchema implements Schema {
        /**
         * Delegates to makeImmutable on the message.
         */
        @Override
        public void rejectValue(Object message) {
            ((DataMapMessage) message).makeImmutable();
        }

        /**
         * Appends every entry of the other message and removes no duplicates.
         */
        @Override
        public void mergeField(Object message, Object other) {
            ((DataMapMessage) message).entries.addAll(((DataMapMessage) other).entries);
        }

        @Override
        public MessageData newEmptyInstance() {
            return new DataMapMessage();
        }

        @Override
        public boolean throwIllegalState(Object message) {
            // Always true, whatever the message.
            return true;
        }

        @Override
        public int computeHash(MessageData message) {
            // Built from the same bytes as fieldsEqual, so equal messages get equal hashes.
            return java.util.Arrays.hashCode(((DataMapMessage) message).toByteArray());
        }

        @Override
        public boolean fieldsEqual(MessageData message, MessageData other) {
            return java.util.Arrays.equals(((DataMapMessage) message).toByteArray(), ((DataMapMessage) other).toByteArray());
        }

        @Override
        public void parseFromBytes(Object message, byte[] data, int offset, int limit, ExtensionRegistry registers) {
            try {
                // limit is the end index, exclusive. For example, offset 2 and limit 7 copy 5
                // bytes.
                byte[] part = java.util.Arrays.copyOfRange(data, offset, limit);
                ((DataMapMessage) message).entries.addAll(DataMapMessage.parseFrom(part, registers).entries);
            } catch (InvalidProtocolException e) {
                // A parse failure becomes an unchecked IllegalArgumentException.
                throw new IllegalArgumentException(e);
            }
        }

        /**
         * The write throws IllegalStateException when the stream has fewer bytes left than the
         * message needs.
         */
        @Override
        public void writeTo(Object message, CodedWriter writer) {
            ((ProtoOutputStream) writer.d).write(((DataMapMessage) message).toByteArray());
        }

        @Override
        public int getSerializedSize(MessageLite message) {
            // Delegates to the message's own serialized size.
            return ((DataMapMessage) message).getSerializedSize();
        }
    }
}
