package unnamed;

import kotlin.ResultKt;

/**
 * Kotlin's Result: a failed result carrying its exception.
 */
public final class ResultUtils {
    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
