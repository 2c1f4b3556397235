package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ThreadContextKt;

/**
 * Library copy: kotlinx's thread-context elements of a coroutine context.
 */
public final class ContextStates {
    private ContextStates() {
    }

    public static Object threadStateOf(CoroutineContext context) {
        return ThreadContextKt.threadContextElements(context);
    }
}
