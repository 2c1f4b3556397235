package unnamed;

/**
 * Library copy: kotlinx's UndispatchedCoroutine, run on the caller's thread with its own context.
 */
public final class UndispatchedCoroutine extends ScopeCoroutine {
    public UndispatchedCoroutine(CallerContinuation caller, CoroutineContext context) {
        super(caller, context);
    }
}
