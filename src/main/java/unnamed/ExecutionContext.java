package unnamed;

/**
 * Library copy: the context a coroutine runs in (kotlin.coroutines.CoroutineContext).
 */
public interface ExecutionContext {
}
