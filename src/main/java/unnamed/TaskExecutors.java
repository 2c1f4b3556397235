package unnamed;

import java.util.concurrent.Executor;

/** Play services' TaskExecutors: {@code a} = MAIN_THREAD, {@code b} = the direct executor. */
public final class TaskExecutors {
    public static final Executor a = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
    public static final ExecutorType b = new ExecutorType();
}
