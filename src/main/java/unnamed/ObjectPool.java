package unnamed;

/**
 * Library copy: a pool that creates its objects with a factory.
 */
public final class ObjectPool {
    public final Object factory;

    public ObjectPool(Object factory) {
        this.factory = factory;
    }
}
