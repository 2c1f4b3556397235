package unnamed;

/**
 * Library copy: a waiting thread's entry of a future (AbstractResolvableFuture.Waiter).
 */
public abstract class FutureWaiter {
}
