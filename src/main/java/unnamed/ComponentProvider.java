package unnamed;

/**
 * Library copy: Glide's MultiModelLoaderFactory, handed to a ModelLoaderFactory when it builds.
 */
public final class ComponentProvider {
    public final ComponentStore store;
    public final ComponentFactory factory;
    public final CreationParams params;

    public ComponentProvider(ComponentStore store, ComponentFactory factory, CreationParams params) {
        this.store = store;
        this.factory = factory;
        this.params = params;
    }
}
