package unnamed;

import java.util.concurrent.Callable;

/**
 * Library copy: the coroutine body that runs a WorkerWrapper's worker and answers whether the work
 * needs rescheduling. Outside WorkManager's own runtime there is no worker factory to run it, so
 * it fails, which the Processor treats as "reschedule".
 */
public final class WorkerBlock implements Callable<Object> {
    public final WorkRunner runner;
    public final Object continuation;
    public final int kind;

    public WorkerBlock(WorkRunner runner, Object continuation, int kind) {
        this.runner = runner;
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        throw new UnsupportedOperationException("No worker factory to run " + runner.workSpec.className);
    }
}
