package unnamed;

/**
 * Library copy: kotlinx's startUndispatchedOrReturn: runs the block on this thread and returns its
 * result, or the suspension marker when it suspended; a failure is rethrown.
 */
public final class UndispatchedStarts {
    public static Object startUndispatched(Object receiver, AbstractCoroutine completion, SuspendBlock block) throws Throwable {
        Object result;
        try {
            result = block.invoke(receiver, completion);
        } catch (Throwable e) {
            result = new ThrowableHolder(e);
        }
        if (result instanceof ThrowableHolder) {
            throw ((ThrowableHolder) result).error;
        }
        return result;
    }
}
