package unnamed;

/**
 * Library copy: a listener entry of a future (AbstractResolvableFuture.Listener).
 */
public abstract class FutureListener {
}
