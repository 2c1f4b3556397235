/*
 * Holds one listener waiting on a SettableTask and, when run with the finished task, hands the
 * listener's call to its executor if the task's outcome matches the entry's kind. Success, failure
 * and cancellation entries check the outcome; completion entries always run. The
 * continue-with-task entry calls its Continuation, then ties the task it returns to next, so next
 * ends with that task's result, failure or cancellation.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * One entry of a {@link SettableTask} listener queue: it runs its listener on its executor once the task
 * completes. Kinds: success, failure, completion, cancellation, and continueWithTask (the
 * continuation's task completes {@code next}).
 */
public final class TaskContinuation implements SettableTask.Entry {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int COMPLETE = 2;
    public static final int CANCELED = 3;
    public static final int CONTINUE_WITH_TASK = 4;

    public final int kind;
    public final Executor executor;
    public final Object listener;
    public final SettableTask next;

    public TaskContinuation(int kind, Executor executor, Object listener) {
        this.kind = kind;
        this.executor = executor;
        this.listener = listener;
        this.next = null;
    }

    public TaskContinuation(Executor executor, OnCanceledListener listener) {
        this.kind = CANCELED;
        this.executor = executor;
        this.listener = listener;
        this.next = null;
    }

    /**
     * Only this constructor sets next; the default branch of run dereferences it, so a
     * CONTINUE_WITH_TASK entry must come from here.
     */
    public TaskContinuation(Executor executor, Continuation continuation, SettableTask next) {
        this.kind = CONTINUE_WITH_TASK;
        this.executor = executor;
        this.listener = continuation;
        this.next = next;
    }

    @Override
    public final void run(SettableTask task) {
        switch (kind) {
            case SUCCESS:
                if (task.isSuccessful()) {
                    executor.execute(() -> ((OnSuccessListener) listener).onSuccess(task.getResult()));
                }
                return;
            case FAILURE:
                // A canceled task is not successful either, so the isCanceled check keeps
                // cancellation away from failure listeners; it reaches only completion and
                // cancellation entries.
                if (!task.isSuccessful() && !task.isCanceled()) {
                    executor.execute(() -> ((OnFailureListener) listener).onFailure(task.getException()));
                }
                return;
            case COMPLETE:
                executor.execute(() -> ((OnCompleteListener) listener).onComplete(task));
                return;
            case CANCELED:
                if (task.isCanceled()) {
                    executor.execute(() -> ((OnCanceledListener) listener).onCanceled());
                }
                return;
            // Reached by CONTINUE_WITH_TASK and by any kind outside 0 to 3.
            default:
                executor.execute(() -> {
                    Task continued;
                    try {
                        // When the continuation reads getResult of a failed task, the
                        // RuntimeExecutionException is unwrapped so next fails with the original
                        // exception, not the wrapper.
                        continued = (Task) ((Continuation) listener).then(task);
                    } catch (RuntimeExecutionException e) {
                        next.setException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
                        return;
                    } catch (Exception e) {
                        next.setException(e);
                        return;
                    }
                    // A null task would leave next with nothing to wait on, so it is failed with a
                    // NullPointerException instead.
                    if (continued == null) {
                        next.setException(new NullPointerException("Continuation returned null"));
                        return;
                    }
                    continued.addOnSuccessListener(TaskExecutors.b, next::setResult);
                    continued.addOnFailureListener(TaskExecutors.b, next::setException);
                    continued.addOnCanceledListener(TaskExecutors.b, next::cancel);
                });
        }
    }
}
