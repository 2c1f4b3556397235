/*
 * A schema whose hash, equality and serialized size come only from a message's unknown-field set.
 * Parsing, writing, rejectValue and throwIllegalState all end by throwing the exception built by
 * SyntheticHelpers.newException. getSerializedSize caches its total on the field set, so the set
 * must not change after the size is read.
 */
package unnamed;

/**
 * Schema of a message-set format message: it handles unknown fields only and supports no extensions.
 */
public final class ProtoMessageSchema implements Schema {

    public final ProtoRegistry infoFactory;

    public final MessageLite defaultInstance;

    public ProtoMessageSchema(ProtoRegistry infoFactory, MessageLite defaultInstance) {
        ProtoRegistry registry = ProtoRegistries.DEFAULT;
        this.infoFactory = infoFactory;
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final void rejectValue(Object message) {
        MessageData lite = (MessageData) message;

        UnknownFieldSet unknownFields = lite.unknownFields;
        // The unknown fields are marked immutable before the exception is thrown.
        if (unknownFields.mutable) unknownFields.mutable = false;

        ProtoRegistry registry = ProtoRegistries.DEFAULT;
        throw SyntheticHelpers.newException(message);
    }

    @Override
    public final void mergeField(Object message, Object other) {
        UnsafeFieldAccess.copyField(message, other);
    }

    @Override
    public final MessageData newEmptyInstance() {
        MessageLite instance = this.defaultInstance;
        if (instance instanceof MessageData) {
            // When the default instance is a MessageData, its dispatch(4, null) result is returned
            // directly.
            return (MessageData) ((MessageData) instance).dispatch(4, null);
        }

        BuilderHolder builder = (BuilderHolder) ((MessageData) instance).dispatch(5, null);
        boolean mutable = builder.message.isMutable();
        MessageData built = builder.message;
        // An immutable builder message is returned as it is. A mutable one first goes through its
        // own schema's rejectValue and is then frozen.
        if (!mutable) {
            return built;
        }
        SchemaLookup.INSTANCE.schemaFor(built.getClass()).rejectValue(built);
        built.makeImmutable();
        return builder.message;
    }

    @Override
    public final boolean throwIllegalState(Object message) {
        throw SyntheticHelpers.newException(message);
    }

    @Override
    public final int computeHash(MessageData message) {
        // Only unknown fields count, so two messages with equal unknown-field sets hash alike.
        return message.unknownFields.hashCode();
    }

    @Override
    public final boolean fieldsEqual(MessageData message, MessageData other) {
        UnknownFieldSet unknownFieldSet = message.unknownFields;
        UnknownFieldSet otherFieldSet = other.unknownFields;
        return unknownFieldSet.equals(otherFieldSet);
    }

    @Override
    public final void parseFromBytes(Object message, byte[] data, int offset, int limit, ExtensionRegistry registers) {
        MessageData lite = (MessageData) message;
        UnknownFieldSet unknownFields = lite.unknownFields;

        UnknownFieldSet empty = UnknownFieldSet.EMPTY;
        // The shared EMPTY set is swapped for a new instance so the shared set is never attached
        // to this message.
        if (unknownFields == empty) {
            unknownFields = UnknownFieldSet.newInstance();
        }

        lite.unknownFields = unknownFields;
        throw SyntheticHelpers.newException(message);
    }

    @Override
    public final void writeTo(Object message, CodedWriter writer) {
        throw SyntheticHelpers.newException(message);
    }

    @Override
    public final int getSerializedSize(MessageLite message) {
        MessageData lite = (MessageData) message;
        UnknownFieldSet fieldSet = lite.unknownFields;

        int cached = fieldSet.cachedSize;
        // -1 means not yet computed, and any other value is returned without recounting.
        if (cached != -1) {
            return cached;
        } else {
            int totalSize = 0;

            for (int index = 0; index < fieldSet.count; ++index) {
                // Drops the three low tag bits to get the field number. For example, tag 82 gives
                // field 10.
                int fieldNumber = fieldSet.tags[index] >>> 3;
                FieldInfo value = (FieldInfo) fieldSet.values[index];

                int tagSize = ProtoOutputStream.varintSize(8);
                int numberTagSize = ProtoOutputStream.varintSize(16);
                int numberFieldSize = ProtoOutputStream.varintSize(fieldNumber) + numberTagSize;
                int valueTagSize = ProtoOutputStream.varintSize(24);
                int valueSize = value.getSize();

                // Each entry adds tagSize twice, the field-number part, and the bytes-field size
                // of its value.
                totalSize += tagSize + tagSize + numberFieldSize + ProtoSizes.bytesFieldSize(valueSize, valueSize, valueTagSize);
            }

            fieldSet.cachedSize = totalSize;

            return totalSize;
        }
    }
}
