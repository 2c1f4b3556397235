package unnamed;

/**
 * Library copy: protobuf's ExtensionSchemas; DEFAULT is the lite extension schema, which R8 merged
 * into ProtoRegistry.
 */
public final class ProtoRegistries {
    public static final ProtoRegistry DEFAULT = new ProtoRegistry(1);
}
