package unnamed;

import java.util.concurrent.Executor;

/**
 * Library copy: WorkManager's SerialExecutor, running its tasks one after another; each task
 * calls scheduleNext once its runnable has run.
 */
public interface QueueExecutor extends Executor {
    void scheduleNext();
}
