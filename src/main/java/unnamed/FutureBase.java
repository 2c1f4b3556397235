/*
 * Holds one result that is written once and then read by blocking callers or by listeners on their
 * executors. Both set and cancel go through complete, which stores the value under the object's
 * lock, wakes every thread waiting in get and takes the pending listeners, then runs those
 * listeners after releasing the lock. A listener added after completion is handed to its executor
 * at once. Both forms of get wait on the same monitor, then turn the stored value into a return
 * value, a null or a CancellationException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Library copy: the future behind CallbackToFutureAdapter's SafeFuture (AbstractResolvableFuture).
 * value is null while pending, a CancelledValue once cancelled, else the result.
 */
public final class FutureBase {
    /**
     * Stands for a null result, so a non-null value still means done; result() maps it back to
     * null.
     */
    private static final Object NULL = new Object();
    public final Object owner;
    /**
     * Read without the lock by isDone and toString, hence volatile; it is only written inside
     * complete, under the lock.
     */
    public volatile Object value;
    private final ArrayList<Runnable> listeners = new ArrayList<>();

    public FutureBase(Object owner) {
        this.owner = owner;
    }

    public void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (value == null) {
                // The wrapper defers the executor hand-off until complete runs the list.
                listeners.add(() -> executor.execute(listener));
                return;
            }
        }
        executor.execute(listener);
    }

    public boolean set(Object result) {
        return complete(result == null ? NULL : result);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(new CancelledValue(mayInterruptIfRunning));
    }

    private boolean complete(Object newValue) {
        ArrayList<Runnable> toRun;
        synchronized (this) {
            // A second set or cancel, or a set after a cancel, changes nothing and returns false.
            if (value != null) {
                return false;
            }
            value = newValue;
            notifyAll();
            // The list is copied and cleared under the lock, then run after it is released, so
            // listener code never runs while this monitor is held.
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : toRun) {
            listener.run();
        }
        return true;
    }

    public boolean isDone() {
        return value != null;
    }

    public synchronized Object get() throws InterruptedException {
        while (value == null) {
            wait();
        }
        return result();
    }

    public synchronized Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        // The deadline is fixed once, so each early wake-up waits only for the time left: with a 5
        // s timeout and 2 s already spent, the next wait is 3 s.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (value == null) {
            long left = deadline - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return result();
    }

    private Object result() {
        if (value instanceof CancelledValue) {
            throw new CancellationException("Task was cancelled.");
        }
        return value == NULL ? null : value;
    }

    @Override
    public String toString() {
        Object current = value;
        String status = current == null ? "PENDING" : current instanceof CancelledValue ? "CANCELLED" : "SUCCESS";
        return super.toString() + "[status=" + status + "]";
    }
}
