package unnamed;

/**
 * Library copy: the coroutine dispatcher WorkManager runs workers on.
 */
public interface TaskDispatcher {
}
