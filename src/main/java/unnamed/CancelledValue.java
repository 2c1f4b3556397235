package unnamed;

/**
 * Library copy: the value of a cancelled future (AbstractResolvableFuture.Cancellation).
 */
public final class CancelledValue {
    public final boolean wasInterrupted;

    public CancelledValue(boolean wasInterrupted) {
        this.wasInterrupted = wasInterrupted;
    }
}
