package unnamed;

/**
 * Library copy: protobuf's Schema, the operations on the messages of one class.
 */
public interface Schema {
    /** Makes the message's own parts immutable (Schema.makeImmutable). */
    void rejectValue(Object message);

    /** Merges other into message (Schema.mergeFrom). */
    void mergeField(Object message, Object other);

    MessageData newEmptyInstance();

    /** Whether the message has its required fields (Schema.isInitialized). */
    boolean throwIllegalState(Object message);

    int computeHash(MessageData message);

    boolean fieldsEqual(MessageData message, MessageData other);

    void parseFromBytes(Object message, byte[] data, int offset, int limit, ExtensionRegistry registers);

    void writeTo(Object message, CodedWriter writer) throws java.io.IOException;

    int getSerializedSize(MessageLite message);
}
