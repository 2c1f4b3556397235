/*
 * Holds one scheduled executor whose only thread is a daemon, so pending delays never keep the
 * process alive; DEFAULT resumes each continuation with Unit on that thread once timeMillis has
 * passed.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Library copy: kotlinx's DefaultDelay, one daemon thread that resumes delayed continuations.
 */
public final class DelayProviders {
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "kotlinx.coroutines.DefaultExecutor");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * A zero or negative timeMillis is scheduled to run as soon as that thread is free.
     */
    public static final DelayProvider DEFAULT = (timeMillis, continuation) ->
            SCHEDULER.schedule(() -> continuation.resumeWith(Unit.INSTANCE), timeMillis, TimeUnit.MILLISECONDS);
}
