/*
 * Message class with a record type and a status, each marked present by a bit in bitField0, and a
 * details slot that holds either a SummaryDetails (case 3) or a ResultDetails (case 4). Static
 * setters write fields directly. dynamicMethod hands out the default instance, new instances,
 * builders and field metadata by numeric code.
 */
package unnamed;

public final class EcgSessionProto extends BaseProtoMessage {
    private int bitField0;

    private int recordType;

    private int status;
    private Object details;
    private int detailsCase = 0;
    public static void setRecordType(EcgSessionProto instance, RecordKind value) {
        instance.recordType = value.number;
        // Bit 2 records that recordType was set; status uses bit 1.
        instance.bitField0 |= 2;
    }

    public static void setStatus(EcgSessionProto instance, int value) {
        // Stored one lower than passed, so setStatus(x, 3) keeps 2.
        instance.status = value - 1;
        instance.bitField0 |= 1;
    }

    public static void setSummary(EcgSessionProto instance, SummaryDetails value) {
        // Shares the details slot with setDetails, so only the last of the two calls survives.
        instance.details = value;
        instance.detailsCase = 3;
    }

    public static void setDetails(EcgSessionProto instance, ResultDetails value) {
        instance.details = value;
        instance.detailsCase = 4;
    }

    public static SessionProtoBuilder newBuilder() {
        return (SessionProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    private static final EcgSessionProto DEFAULT_INSTANCE;
    static { DEFAULT_INSTANCE = new EcgSessionProto(); BaseProtoMessage.registerDefaultInstance(EcgSessionProto.class, DEFAULT_INSTANCE); }
    public final ResultDetails getDetails() {
        if (detailsCase == 4) {
            return (ResultDetails) details;
        }
        // A summary or an unset slot yields the ResultDetails default rather than null.
        return ResultDetails.getDefaultInstance();
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Codes are shifted down by one: 1 gives the byte 1, 3 the metadata, 4 a new empty
        // message, 5 a builder, 6 the default instance; 2 and any other code reach throw null,
        // which raises NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", "", FieldNames.statusVerifier, SignalDetails.class, SummaryDetails.class, ResultDetails.class, "", FieldNames.recordTypeVerifier};
                return new MessageInfoRaw(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new EcgSessionProto();
            case 4:
                return new SessionProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
