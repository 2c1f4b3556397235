package unnamed;

import kotlin.Unit;

/**
 * Library copy: kotlinx's AbstractCoroutine, a job that is also the completion of its block.
 */
public class AbstractCoroutine extends Job implements ContinuationFrame {
    public final CoroutineContext context;

    public AbstractCoroutine(CoroutineContext parentContext, boolean active) {
        super(active);
        this.context = parentContext.plus(this);
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        complete(result instanceof FailureResult ? new ThrowableHolder(((FailureResult) result).exception) : result);
    }

    /** Starts the block with the receiver; a LAZY coroutine is left to start later. */
    public void start(StartMode mode, Object receiver, SuspendBlock block) {
        if (mode == StartMode.LAZY) {
            return;
        }
        ContinuationFrame frame = ((SuspendFunction) block).create(receiver, this);
        CancellableResume.resumeCancellable(ContinuationSupport.intercepted(frame), Unit.INSTANCE);
    }
}
