/*
 * Message type with three private fields and one default instance, which is created and registered
 * with BaseProtoMessage when the class loads.
 */
package unnamed;

public final class EcgSettingsProto extends BaseProtoMessage {
    // Fields are accessed reflectively by the message runtime.
    private int zzd;
    private String zzf = "";
    private int zze;

    private static final EcgSettingsProto DEFAULT_INSTANCE;
    static { BaseProtoMessage.registerDefaultInstance(EcgSettingsProto.class, DEFAULT_INSTANCE = new EcgSettingsProto()); }

    @Override
    public final Object dynamicMethod(int what) {
        // The request code is shifted down by one, so codes 1, 3, 4, 5 and 6 return a constant
        // byte 1, schema info, a fresh instance, a builder over the default, and the default
        // itself.
        switch (what - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfoRaw(DEFAULT_INSTANCE, "", new Object[]{"", "", ProtoVerifiers.FIELD_VERIFIER, ""});
            case 3:
                return new EcgSettingsProto();
            case 4:
                return new SettingsProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
