package unnamed;

/**
 * Library copy: CallbackToFutureAdapter.Completer: the tag, the future it completes and the future
 * set when that one is cancelled.
 */
public final class FutureOwner {
    public Object tag;
    public WeakListenableFuture future;
    public FutureBase cancellationFuture;
}
