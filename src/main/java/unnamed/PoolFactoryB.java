package unnamed;

/**
 * Library copy: the factory of a pool; kind picks what it creates.
 */
public final class PoolFactoryB {
    public final int kind;

    public PoolFactoryB(int kind) {
        this.kind = kind;
    }
}
