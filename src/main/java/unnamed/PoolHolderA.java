package unnamed;

public abstract class PoolHolderA {
    /**
     * One shared pool, created at class load from PoolFactoryA(13).
     */
    public static final ObjectPool pool = new ObjectPool(new PoolFactoryA(13));
}
