/*
 * Holds a protobuf-lite message with two optional message fields, each paired with a presence bit
 * in bitField0; one shared default instance is registered for the class.
 */
package unnamed;

/**
 * Library copy: a generated protobuf-lite message with two message fields, built by SettingsBuilder.
 */
public final class SettingsMessage extends BaseProtoMessage {
    private int bitField0;
    private MessageValue message;
    private EntryValue entry;
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();

    static {
        BaseProtoMessage.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
    }

    public static void setMessage(SettingsMessage instance, MessageValue value) {
        instance.message = value;
        // Bit 1 records that the message field was set and bit 2 the entry field, so a field can
        // be present even when its value is null.
        instance.bitField0 |= 1;
    }

    public static void setEntry(SettingsMessage instance, EntryValue value) {
        instance.entry = value;
        instance.bitField0 |= 2;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Codes 4, 5 and 6 give a new empty message, a builder over the default instance, and that
        // shared default. Code 1 answers with the byte 1, and every other code throws.
        switch (method) {
            case 1:
                return (byte) 1;
            case 4:
                return new SettingsMessage();
            case 5:
                return new SettingsBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
