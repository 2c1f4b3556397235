package unnamed;

/**
 * Library copy: the builder of a MessageValue.
 */
public final class MessageValueBuilder extends ProtoBuilder {
    public MessageValueBuilder(MessageValue defaultInstance) {
        super(defaultInstance);
    }
}
