/*
 * Wakes the thread that waits on this coroutine once the coroutine completes.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

/**
 * Library copy: the coroutine of runBlocking; its completion wakes the blocked thread.
 */
public final class BlockingCoroutine extends AbstractCoroutine {
    public final Thread blockedThread;
    public final EventLoop eventLoop;

    public BlockingCoroutine(CoroutineContext parentContext, Thread blockedThread, EventLoop eventLoop) {
        super(parentContext, true);
        this.blockedThread = blockedThread;
        this.eventLoop = eventLoop;
    }

    @Override
    public void afterCompletion(Object finalState) {
        // Completion on the blocked thread itself means that thread is running, not parked, so
        // unparking it is skipped.
        if (Thread.currentThread() != blockedThread) {
            LockSupport.unpark(blockedThread);
        }
    }
}
