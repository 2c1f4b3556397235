package unnamed;

/**
 * Library copy: the factory of a pool; kind picks what it creates.
 */
public final class PoolFactory {
    public final int kind;

    public PoolFactory(int kind) {
        this.kind = kind;
    }
}
