package unnamed;

/**
 * Library copy: kotlinx's DiagnosticCoroutineContextException, attached to an uncaught coroutine
 * exception to name the context it came from.
 */
public final class ContextException extends RuntimeException {
    public ContextException(ExecutionContext context) {
        super(String.valueOf(context));
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
