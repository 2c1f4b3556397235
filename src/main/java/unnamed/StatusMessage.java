package unnamed;

/**
 * A message holding a status payload and a timestamp, where each setter also sets its own bit in
 * bitField0 to record that the field has a value. A shared default instance is registered in a
 * static block, and builders are created from it. dynamicMethod returns the object the base class
 * asks for, chosen by an int code.
 */
public final class StatusMessage extends BaseProtoMessage {
    /**
     * Bit 1 records that status is set, bit 2 that timestamp is set.
     */
    private int bitField0;
    private StatusPayload status;
    private long timestamp;
    private static final StatusMessage DEFAULT_INSTANCE = new StatusMessage();

    static {
        BaseProtoMessage.registerDefaultInstance(StatusMessage.class, DEFAULT_INSTANCE);
    }

    public static StatusMessageBuilder newBuilder() {
        return (StatusMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setStatus(StatusMessage message, StatusPayload status) {
        message.status = status;
        message.bitField0 |= 1;
    }

    public static void setTimestamp(StatusMessage message, long timestamp) {
        message.bitField0 |= 2;
        message.timestamp = timestamp;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Codes map after subtracting one: 1 gives the byte 1, 3 gives message info, 4 a new empty
        // message, 5 a builder and 6 the default instance; any other code throws a
        // NullPointerException from throw null.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 == 5) {
                            return DEFAULT_INSTANCE;
                        }
                        throw null;
                    }
                    return new StatusMessageBuilder(DEFAULT_INSTANCE);
                }
                return new StatusMessage();
            }
            return new MessageInfoRaw(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        return Byte.valueOf((byte) 1);
    }
}
