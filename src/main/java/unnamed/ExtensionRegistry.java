package unnamed;

/**
 * Library copy: the extensions known while parsing (ExtensionRegistryLite / ArrayDecoders.Registers).
 */
public final class ExtensionRegistry {
    /** The empty registry. */
    public static final ExtensionRegistry DEFAULT = new ExtensionRegistry();
}
