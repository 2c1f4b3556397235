package unnamed;

/**
 * Library copy: the builder of a MessageValue.
 */
public final class MessageField extends ProtoBuilder {
    public MessageField(MessageValue defaultInstance) {
        super(defaultInstance);
    }
}
