package unnamed;

/**
 * Library copy: GeneratedMessageLite.Builder as a schema sees it: message is the instance it builds.
 */
public class BuilderHolder {
    public MessageData message;

    public BuilderHolder(MessageData defaultInstance) {
        this.message = (MessageData) defaultInstance.dispatch(4, null);
    }
}
