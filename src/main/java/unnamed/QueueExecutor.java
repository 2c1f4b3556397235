package unnamed;

import java.util.concurrent.Executor;

/**
 * Library copy: WorkManager's SerialExecutor, running its tasks one after another.
 */
public interface QueueExecutor extends Executor {
}
