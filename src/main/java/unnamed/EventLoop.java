package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.locks.LockSupport;

/**
 * Library copy: kotlinx's EventLoop, a dispatcher whose tasks run on the one thread that owns it,
 * while that thread waits in runBlocking. useCount counts its users; unconfined users in the high
 * half (above SHIFT bits).
 */
public class EventLoop extends CoroutineDispatcher {
    public static final int SHIFT = 32;
    public final Thread thread;
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public long useCount;

    public EventLoop(Thread thread) {
        this.thread = thread;
    }

    public final void incrementUseCount(boolean unconfined) {
        useCount += unconfined ? 1L << SHIFT : 1L;
    }

    public final void decrementUseCount(boolean unconfined) {
        useCount -= unconfined ? 1L << SHIFT : 1L;
    }

    @Override
    public void dispatch(Runnable block) {
        synchronized (queue) {
            queue.add(block);
        }
        LockSupport.unpark(thread);
    }

    /** Runs one queued task; the time to wait before the next one, 0 when more may be ready. */
    public final long nextTime() {
        Runnable task;
        synchronized (queue) {
            task = queue.poll();
        }
        if (task == null) {
            return Long.MAX_VALUE;
        }
        task.run();
        return 0L;
    }
}
