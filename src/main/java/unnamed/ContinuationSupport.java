package unnamed;

/**
 * Library copy: kotlin/kotlinx continuation helpers. The copy's continuations are dispatched when
 * resumed (CancellableResume), so intercepted() returns them as they are; its contexts hold no
 * thread-context elements, so there is no thread state to switch.
 */
public final class ContinuationSupport {
    public static ContinuationFrame intercepted(ContinuationFrame continuation) {
        return continuation;
    }

    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        return null;
    }

    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
    }
}
