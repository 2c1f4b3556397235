package unnamed;

/**
 * Library copy: the builder of EcgSessionProto.
 */
public final class SessionProtoBuilder extends ProtoBuilder {
    public SessionProtoBuilder(EcgSessionProto defaultInstance) {
        super(defaultInstance);
    }
}
