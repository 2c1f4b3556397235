package unnamed;

/**
 * Library copy: protobuf's message-info factory of generated messages.
 */
public final class InfoFactories {
    public static final InfoFactory PRIMARY = new TaggedFactory(0);

    private InfoFactories() {
    }
}
