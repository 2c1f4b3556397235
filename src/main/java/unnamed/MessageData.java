package unnamed;

/**
 * Library copy: a GeneratedMessageLite as its schema sees it: the unknown fields, the generated
 * dispatch (4 new mutable instance, 5 new builder) and the mutable flag that makeImmutable clears.
 */
public abstract class MessageData implements MessageLite {
    public UnknownFieldSet unknownFields = UnknownFieldSet.EMPTY;
    private boolean mutable = true;

    public abstract Object dispatch(int method, Object arg);

    public final boolean isMutable() {
        return mutable;
    }

    /** The serialized size; a message that is serialized gives it. */
    public int getSerializedSize() {
        throw new UnsupportedOperationException("No serialized size for " + getClass().getName());
    }

    /** A mutable copy of this message (what a builder changes instead of a built message). */
    public MessageData mutableCopy() {
        MessageData copy = (MessageData) dispatch(4, null);
        UnsafeFieldAccess.copyField(copy, this);
        return copy;
    }

    public final void makeImmutable() {
        mutable = false;
    }
}
