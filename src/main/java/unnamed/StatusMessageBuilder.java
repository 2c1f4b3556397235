package unnamed;

/**
 * Library copy: the builder of StatusMessage.
 */
public final class StatusMessageBuilder extends ProtoBuilder {
    public StatusMessageBuilder(StatusMessage defaultInstance) {
        super(defaultInstance);
    }
}
