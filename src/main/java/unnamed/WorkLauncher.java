package unnamed;

/**
 * Library copy: WorkManager's Configuration; workGraph is the dispatcher workers run on.
 */
public class WorkLauncher {
    public Object workGraph;
}
