package unnamed;

/** Play services' TaskExecutors, as the service names it: {@code b} = the direct executor. */
public final class TaskExecutorHolder {
    public static final ExecutorType b = TaskExecutors.b;
}
