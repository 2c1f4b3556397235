package unnamed;

/**
 * Library copy: protobuf's schema registry singleton (Protobuf.INSTANCE), read before a message is
 * parsed.
 */
public final class MessageDefaults {
    public static final MessageDefaults INSTANCE = new MessageDefaults();

    private MessageDefaults() {
    }
}
