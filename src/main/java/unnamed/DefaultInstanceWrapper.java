package unnamed;

/**
 * Library copy: the builder of EcgSettingsProto.
 */
public final class DefaultInstanceWrapper extends ProtoBuilder {
    public DefaultInstanceWrapper(EcgSettingsProto defaultInstance) {
        super(defaultInstance);
    }
}
