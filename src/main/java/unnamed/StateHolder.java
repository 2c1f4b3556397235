package unnamed;

/**
 * Library copy: a future as its atomic helper updates it (AbstractResolvableFuture).
 */
public abstract class StateHolder {
}
