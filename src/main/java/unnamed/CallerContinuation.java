package unnamed;

/**
 * Library copy: the continuation of the caller of a suspending function.
 */
public interface CallerContinuation extends ContinuationFrame {
}
