/*
 * Serves as a Play services Task that is completed once by setResult, setException or cancel, and
 * whose listeners wait in a queue until then. Every state field is read and written under the lock
 * object a, while l() runs entries outside that lock so a listener may call back into the task. A
 * listener added before completion stays queued until the completing call reaches l(). One added
 * afterwards is drained by the add call itself. SettableTaskSource and SafeRunnable complete it
 * from the producer side.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayDeque;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * Play services Tasks' task implementation, with the members its inlined callers use: {@code a} is
 * the lock, {@code b} the queue of listener entries, {@code c} the completed flag;
 * {@code setResult} sets the result and {@code l()} runs the queued entries once complete. As a
 * real {@link Task} it also works with {@code Tasks.await} and the other library helpers.
 */
public class SettableTask extends Task<Object> {
    public final Object a = new Object();
    public final Queue b = new Queue();
    /**
     * Set only once, under a, by the first completing call; it is what lets l() start draining and
     * getResult() stop throwing.
     */
    public boolean c;
    public boolean canceled;
    public Object result;
    public Exception exception;

    /** Listener entries, run once the task completes. */
    public interface Entry {
        void run(SettableTask task);
    }

    public final class Queue {
        public final ArrayDeque<Entry> entries = new ArrayDeque<>();

        public final void e(Entry entry) {
            synchronized (a) {
                entries.add(entry);
            }
        }
    }

    public final void setResult(Object value) {
        // A second setResult or setException throws, so the first outcome can never be
        // overwritten.
        synchronized (a) {
            if (c) {
                throw new IllegalStateException("Task is already complete");
            }
            c = true;
            result = value;
        }
        // Called after the lock is released, so queued entries never run while a is held.
        l();
    }

    public final void setException(Exception e) {
        synchronized (a) {
            if (c) {
                throw new IllegalStateException("Task is already complete");
            }
            c = true;
            exception = e;
        }
        l();
    }

    public final boolean cancel() {
        // Unlike the setters, cancelling an already completed task quietly returns false.
        synchronized (a) {
            if (c) {
                return false;
            }
            c = true;
            canceled = true;
        }
        l();
        return true;
    }

    /** Runs and removes every queued entry if the task is complete. */
    public final void l() {
        // Each pass takes one entry under the lock and runs it outside. Entries queued meanwhile,
        // even by a running listener, are picked up by a later pass. Each entry is polled exactly
        // once, so it runs once even if several threads drain at the same time.
        while (true) {
            Entry entry;
            synchronized (a) {
                // Before completion the loop stops at once and leaves every entry queued for the
                // completing call.
                if (!c || b.entries.isEmpty()) {
                    return;
                }
                entry = b.entries.poll();
            }
            entry.run(this);
        }
    }

    private SettableTask add(int kind, Executor executor, Object listener) {
        b.e(new TaskContinuation(kind, executor, listener));
        // Draining right after queuing is what makes a listener added to a finished task run at
        // once, on the adding thread's call to entry.run.
        l();
        return this;
    }

    @Override
    public final SettableTask addOnSuccessListener(OnSuccessListener listener) {
        return add(TaskContinuation.SUCCESS, TaskExecutors.a, listener);
    }

    @Override
    public final SettableTask addOnSuccessListener(Activity activity, OnSuccessListener listener) {
        return add(TaskContinuation.SUCCESS, TaskExecutors.a, listener);
    }

    @Override
    public final SettableTask addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        return add(TaskContinuation.SUCCESS, executor, listener);
    }

    @Override
    public final SettableTask addOnFailureListener(OnFailureListener listener) {
        return add(TaskContinuation.FAILURE, TaskExecutors.a, listener);
    }

    @Override
    public final SettableTask addOnFailureListener(Activity activity, OnFailureListener listener) {
        return add(TaskContinuation.FAILURE, TaskExecutors.a, listener);
    }

    @Override
    public final SettableTask addOnFailureListener(Executor executor, OnFailureListener listener) {
        return add(TaskContinuation.FAILURE, executor, listener);
    }

    @Override
    public final SettableTask addOnCompleteListener(OnCompleteListener listener) {
        return add(TaskContinuation.COMPLETE, TaskExecutors.a, listener);
    }

    @Override
    public final SettableTask addOnCompleteListener(Executor executor, OnCompleteListener listener) {
        return add(TaskContinuation.COMPLETE, executor, listener);
    }

    @Override
    public final SettableTask addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        b.e(new TaskContinuation(executor, listener));
        l();
        return this;
    }

    @Override
    public final SettableTask continueWithTask(Executor executor, Continuation continuation) {
        // The caller chains onto this fresh task, not onto this one; it is handed to the queued
        // entry along with the continuation.
        SettableTask next = new SettableTask();
        b.e(new TaskContinuation(executor, continuation, next));
        l();
        return next;
    }

    @Override
    public final boolean isComplete() {
        synchronized (a) {
            return c;
        }
    }

    @Override
    public final boolean isCanceled() {
        synchronized (a) {
            return canceled;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (a) {
            // Success means complete with neither cancellation nor an exception, so
            // setResult(null) still counts as success.
            return c && !canceled && exception == null;
        }
    }

    @Override
    public final Exception getException() {
        synchronized (a) {
            return exception;
        }
    }

    @Override
    public final Object getResult() {
        synchronized (a) {
            // Checks run in this order: not yet complete, then cancelled, then failed (wrapped in
            // RuntimeExecutionException), and only then is the result returned.
            if (!c) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public final <X extends Throwable> Object getResult(Class<X> type) throws X {
        synchronized (a) {
            // A matching exception is thrown as itself, unwrapped; any other case falls through to
            // getResult(), so a cancelled task still throws CancellationException.
            if (exception != null && type.isInstance(exception)) {
                throw type.cast(exception);
            }
        }
        return getResult();
    }
}
