package unnamed;

/**
 * Library copy: a message nested in EcgSessionProto (one case of its oneof). The copy carries none
 * of its fields.
 */
public final class ResultDetails extends BaseProtoMessage {
    private static final ResultDetails DEFAULT_INSTANCE = new ResultDetails();

    static {
        BaseProtoMessage.registerDefaultInstance(ResultDetails.class, DEFAULT_INSTANCE);
    }

    public static ResultDetails getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method) {
        switch (method) {
            case 1:
                return (byte) 1;
            case 4:
                return new ResultDetails();
            case 5:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
