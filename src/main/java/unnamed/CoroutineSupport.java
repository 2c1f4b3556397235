package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ThreadContextKt;

/**
 * Library copy: kotlin's Result.throwOnFailure and kotlinx's withContextUndispatched (runs the
 * block at once with the thread context of the given coroutine context).
 */
public final class CoroutineSupport {
    private CoroutineSupport() {
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Object runWithContext(CoroutineContext context, Object value, Object threadState, CollectorLambda block, Resumable continuation) {
        Object previous = ThreadContextKt.updateThreadContext(context, threadState);
        try {
            return block.invoke(value, continuation);
        } finally {
            ThreadContextKt.restoreThreadContext(context, previous);
        }
    }
}
