package unnamed;

/**
 * Library copy: kotlinx's ScopeCoroutine: once its block completes, the caller's continuation is
 * resumed with the result.
 */
public class ScopeCoroutine extends CoroutineBase {
    public final CallerContinuation caller;

    public ScopeCoroutine(CallerContinuation caller, CoroutineContext context) {
        super(context, true);
        this.caller = caller;
    }

    @Override
    public void afterCompletion(Object finalState) {
        caller.resumeWith(finalState instanceof ThrowableHolder ? new FailureResult(((ThrowableHolder) finalState).error) : finalState);
    }
}
