/*
 * Each of the three listener callbacks raises its own counter under one lock and then checks
 * whether every task has reported. Only the report that brings the sum exactly to total settles
 * whenAll. Any later report finds the sum past total and leaves whenAll alone.
 */
package unnamed;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.ExecutionException;

/**
 * Counts the completions of a group of tasks (Tasks.whenAll): once all {@code total} have finished,
 * {@code whenAll} fails if any failed, is canceled if any was canceled, and succeeds otherwise.
 */
public final class AllTasksCompletion implements OnSuccessListener, OnFailureListener, OnCanceledListener {
    public final Object lock = new Object();
    public final int total;
    public final SettableTask whenAll;
    public int succeeded;
    public int failed;
    public int canceled;
    /**
     * Only the first failure is kept as the cause; later failures only raise the failed count.
     */
    public Exception firstException;

    public AllTasksCompletion(int total, SettableTask whenAll) {
        this.total = total;
        this.whenAll = whenAll;
    }

    @Override
    public final void onSuccess(Object result) {
        synchronized (lock) {
            succeeded++;
            finishIfDone();
        }
    }

    @Override
    public final void onFailure(Exception e) {
        synchronized (lock) {
            failed++;
            if (firstException == null) {
                firstException = e;
            }
            finishIfDone();
        }
    }

    @Override
    public final void onCanceled() {
        synchronized (lock) {
            canceled++;
            finishIfDone();
        }
    }

    private void finishIfDone() {
        if (succeeded + failed + canceled != total) {
            return;
        }
        // Failure outranks cancellation. With total 3 and one success, one failure and one cancel,
        // whenAll fails with "1 out of 3 underlying tasks failed" and is not canceled.
        if (firstException != null) {
            whenAll.setException(new ExecutionException(failed + " out of " + total
                    + " underlying tasks failed", firstException));
        } else if (canceled > 0) {
            whenAll.cancel();
        } else {
            whenAll.setResult(null);
        }
    }
}
