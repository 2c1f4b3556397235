package unnamed;

/**
 * Library copy: GeneratedMessageLite.Builder as a schema sees it: message is the instance it builds.
 */
public class BuilderHolder {
    public MessageData message;

    /** The same instance, as the inlined DataMap serialization reads it. */
    public MessageData d;

    public BuilderHolder(MessageData defaultInstance) {
        this.message = (MessageData) defaultInstance.dispatch(4, null);
        this.d = message;
    }

    /** copyOnWrite: a built (immutable) instance is copied before it is changed. */
    public final void c() {
        if (!message.isMutable()) {
            message = message.mutableCopy();
        }
        d = message;
    }

    /** build: the instance, made immutable. */
    public final MessageData b() {
        message.makeImmutable();
        d = message;
        return message;
    }
}
