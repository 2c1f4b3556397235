package unnamed;

/**
 * Library copy: WorkManager's TaskExecutor; taskExecutor is the serial executor of its tasks.
 */
public class TaskExecutor {
    public Object taskExecutor;
}
