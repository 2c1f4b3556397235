package unnamed;

public abstract class PoolHolderB {
    /**
     * One shared pool, created at class load from PoolFactoryB(6).
     */
    public static final ObjectPool pool = new ObjectPool(new PoolFactoryB(6));
}
