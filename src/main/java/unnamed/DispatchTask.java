package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;

/**
 * Library copies merged, picked by kind: 0 = datatransport's store step of a scheduled event
 * (the decorated event is put into the scheduler's event store for the request's backend);
 * 2 = the launch of a WorkerWrapper's coroutine body, whose answer completes a future.
 */
public final class DispatchTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public DispatchTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            EventDispatcher dispatcher = (EventDispatcher) first;
            synchronized (dispatcher.eventStore) {
                dispatcher.eventStore.add(new Object[]{second, third});
            }
        }
    }

    /** Kind 2: runs the coroutine body and completes the returned future with its answer. */
    public final ListenableFuture launch() {
        androidx.work.impl.utils.futures.SettableFuture<Object> future = androidx.work.impl.utils.futures.SettableFuture.create();
        try {
            future.set(((Callable) third).call());
        } catch (Throwable e) {
            future.setException(e);
        }
        return future;
    }
}
