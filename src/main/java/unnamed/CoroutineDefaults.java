package unnamed;

import java.util.concurrent.ForkJoinPool;

/**
 * Library copy: Dispatchers.Default, the dispatcher a coroutine without one runs on.
 */
public final class CoroutineDefaults {
    public static final ContextElement defaultDispatcher = new ExecutorDispatcher(ForkJoinPool.commonPool());
}
