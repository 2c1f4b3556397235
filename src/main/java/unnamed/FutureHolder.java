package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Library copy: a future a listener can be added to (what CallbackToFutureAdapter.getFuture
 * returns).
 */
public final class FutureHolder {
    public final ListenableFuture future;

    public FutureHolder(ListenableFuture future) {
        this.future = future;
    }
}
