package unnamed;

/**
 * Library copy: a coroutine's context or job, passed when a coroutine is cancelled or started.
 */
public interface Cancellation {
}
