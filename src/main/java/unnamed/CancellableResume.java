package unnamed;

/**
 * Library copy: kotlinx's resumeCancellableWith: resumes a continuation through the dispatcher of
 * its context, or in place when it has none.
 */
public final class CancellableResume {
    public static void resumeCancellable(ContinuationFrame continuation, Object value) {
        CoroutineContextElement interceptor = continuation.getContext().get(ElementKeys.INTERCEPTOR);
        if (interceptor instanceof CoroutineDispatcher) {
            ((CoroutineDispatcher) interceptor).dispatch(() -> continuation.resumeWith(value));
        } else {
            continuation.resumeWith(value);
        }
    }
}
