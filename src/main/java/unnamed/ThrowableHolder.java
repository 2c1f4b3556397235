package unnamed;

/**
 * Library copy: kotlinx's CompletedExceptionally, the state of a coroutine that failed.
 */
public final class ThrowableHolder {
    public final Throwable error;

    public ThrowableHolder(Throwable error) {
        this.error = error;
    }
}
