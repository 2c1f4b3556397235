package unnamed;

import java.util.concurrent.Executor;

/**
 * Library copy: a coroutine dispatcher over an Executor (ExecutorCoroutineDispatcherImpl).
 */
public final class ExecutorDispatcher extends CoroutineDispatcher {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void dispatch(Runnable block) {
        executor.execute(block);
    }
}
