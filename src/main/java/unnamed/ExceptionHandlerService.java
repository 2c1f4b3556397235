package unnamed;

/**
 * Library copy: a handler of uncaught coroutine exceptions (CoroutineExceptionHandler).
 */
public interface ExceptionHandlerService {
    void handleException(ExecutionContext context, Throwable exception);
}
