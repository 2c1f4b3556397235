package unnamed;

/**
 * Library copy: kotlinx's CoroutineScope, the context new coroutines inherit.
 */
public interface ContextProvider {
    CoroutineContext getContext();
}
