package unnamed;

/**
 * Library copy: the factory of a pool; kind picks what it creates.
 */
public final class PoolFactoryA {
    public final int kind;

    public PoolFactoryA(int kind) {
        this.kind = kind;
    }
}
