package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Library copy: kotlinx's DispatchedCoroutine. decision is 0 until either the caller suspends (1)
 * or the block completes first (2); only a caller that suspended is resumed.
 */
public final class DispatchedCoroutine extends ScopeCoroutine {
    public static final AtomicIntegerFieldUpdater<DispatchedCoroutine> DECISION =
            AtomicIntegerFieldUpdater.newUpdater(DispatchedCoroutine.class, "decision");
    public volatile int decision;

    public DispatchedCoroutine(CallerContinuation caller, CoroutineContext context) {
        super(caller, context);
    }

    @Override
    public void afterCompletion(Object finalState) {
        if (DECISION.compareAndSet(this, 0, 2)) {
            return;
        }
        super.afterCompletion(finalState);
    }
}
