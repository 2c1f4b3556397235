/*
 * Passes a task failure on to the TaskCompletionSource held by an ExecutorHolder. Every mode takes
 * the same path.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A failure handler that passes the exception on to a TaskCompletionSource.
 */
public final class TaskFailureHandler implements OnFailureListener {
    public final ExecutorHolder target;
    public final int mode;

    public TaskFailureHandler(ExecutorHolder target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onFailure(Exception e) {
        int mode = this.mode;
        ExecutorHolder target = this.target;

        // All three branches call setException on the same source.
        switch (mode) {
            case 0:
                TaskCompletionSource source = (TaskCompletionSource) target.completionSource;
                // setException throws IllegalStateException if the source has already completed,
                // so the source must still be open when this runs.
                source.setException(e);
                return;

            case 1:
                source = (TaskCompletionSource) target.completionSource;
                source.setException(e);
                return;

            default:
                source = (TaskCompletionSource) target.completionSource;
                source.setException(e);
        }
    }
}
