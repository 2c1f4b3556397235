package unnamed;

import java.util.concurrent.Executor;

/** Play services Tasks' direct executor: runs each command on the calling thread. */
public final class ExecutorType implements Executor {
    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
