package unnamed;

/**
 * Library copy: the builder of EcgSettingsProto.
 */
public final class SettingsProtoBuilder extends ProtoBuilder {
    public SettingsProtoBuilder(EcgSettingsProto defaultInstance) {
        super(defaultInstance);
    }
}
