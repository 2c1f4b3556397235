package unnamed;

/**
 * Library copy: GeneratedMessageLite.Builder as a schema sees it: message is the instance it builds.
 */
public class BuilderHolder {
    public MessageData message;

    /** The same instance, as the inlined DataMap serialization reads it. */
    public MessageData instance;

    public BuilderHolder(MessageData defaultInstance) {
        this.message = (MessageData) defaultInstance.dispatch(4, null);
        this.instance = message;
    }

    /** A built (immutable) instance is copied before it is changed. */
    public final void copyOnWrite() {
        if (!message.isMutable()) {
            message = message.mutableCopy();
        }
        instance = message;
    }

    /** The instance, made immutable. */
    public final MessageData build() {
        message.makeImmutable();
        instance = message;
        return message;
    }
}
