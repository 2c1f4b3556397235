package unnamed;

/**
 * Library copy: WorkManager's Configuration; workerDispatcher is the dispatcher workers run on.
 */
public class WorkConfiguration {
    public Object workerDispatcher;
}
