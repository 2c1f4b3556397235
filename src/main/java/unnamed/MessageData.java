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

    /** The serialized size (getSerializedSize). */
    public int d() {
        return SchemaLookup.INSTANCE.schemaFor(getClass()).getSerializedSize(this);
    }

    public final void makeImmutable() {
        mutable = false;
    }
}
