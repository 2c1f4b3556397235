package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Library copy: kotlinx's CancellableContinuationImpl. A resume that comes before getResult()
 * hands the value back to the caller, who does not suspend; one that comes after resumes the
 * suspended delegate.
 */
public final class CancellableContinuation implements ContinuationFrame {
    public final int resumeMode;
    public final ContinuationFrame delegate;
    public final CoroutineContext context;
    private final AtomicInteger decision = new AtomicInteger();
    private volatile Object state;

    public CancellableContinuation(int resumeMode, ContinuationFrame delegate) {
        this.resumeMode = resumeMode;
        this.delegate = delegate;
        this.context = delegate.getContext();
    }

    /** The copy keeps no link to a parent job, so there is nothing to set up for cancelling. */
    public final void initCancellability() {
    }

    public final Object getResult() {
        if (decision.compareAndSet(0, 1)) {
            return SuspendMarkers.COROUTINE_SUSPENDED;
        }
        return state;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        state = result;
        if (!decision.compareAndSet(0, 2)) {
            delegate.resumeWith(result);
        }
    }
}
