package unnamed;

/**
 * Library copy: a failed Result a continuation is resumed with (Result.Failure).
 */
public final class FailureResult {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
