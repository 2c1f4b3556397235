package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Library copy: kotlinx's JobSupport: the job's state is an ActiveState until it completes, then
 * the result, or a ThrowableHolder when it failed or was cancelled.
 */
public class Job extends ContextElement {
    public static final AtomicReferenceFieldUpdater<Job, Object> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(Job.class, Object.class, "state");
    public volatile Object state;

    public Job(boolean active) {
        super(ElementKeys.JOB);
        this.state = new EmptyState(active);
    }

    public boolean isActive() {
        Object current = state;
        return current instanceof ActiveState && ((ActiveState) current).isActive();
    }

    public CancellationException getCancellationException() {
        Object current = state;
        if (current instanceof ThrowableHolder) {
            Throwable cause = ((ThrowableHolder) current).error;
            if (cause instanceof CancellationException) {
                return (CancellationException) cause;
            }
            CancellationException exception = new CancellationException("Job was cancelled");
            exception.initCause(cause);
            return exception;
        }
        return new CancellationException("Job has completed normally");
    }

    public final void cancelWith(Throwable cause) {
        complete(new ThrowableHolder(cause));
    }

    /** Moves an unfinished job to its final state once; false when it had already finished. */
    public final boolean complete(Object finalState) {
        Object current = state;
        if (!(current instanceof ActiveState) || !stateUpdater.compareAndSet(this, current, finalState)) {
            return false;
        }
        afterCompletion(finalState);
        return true;
    }

    public void afterCompletion(Object finalState) {
    }
}
