package unnamed;

/**
 * Library copy: protobuf's SchemaUtil.mergeUnknownFields.
 */
public final class UnsafeFieldAccess {
    /** Appends other's unknown fields to message's. */
    public static void copyField(Object message, Object other) {
        MessageData target = (MessageData) message;
        UnknownFieldSet theirs = ((MessageData) other).unknownFields;
        if (!theirs.equals(UnknownFieldSet.EMPTY)) {
            target.unknownFields = UnknownFieldSet.mutableCopyOf(target.unknownFields, theirs);
        }
    }
}
