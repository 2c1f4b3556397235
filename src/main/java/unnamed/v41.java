package unnamed;

import java.util.concurrent.Executor;

/** Play services' TaskExecutors, as MainActivity names it: {@code a} = MAIN_THREAD. */
public final class v41 {
    public static final Executor a = TaskExecutors.a;
}
