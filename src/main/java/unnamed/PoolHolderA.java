package unnamed;

public abstract class PoolHolderA {
    /**
     * One shared pool, created at class load from PoolFactory(13).
     */
    public static final ObjectPool pool = new ObjectPool(new PoolFactory(13));
}
