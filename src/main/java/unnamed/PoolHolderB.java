package unnamed;

public abstract class PoolHolderB {
    /**
     * One shared pool, created at class load from PoolFactory(6).
     */
    public static final ObjectPool pool = new ObjectPool(new PoolFactory(6));
}
