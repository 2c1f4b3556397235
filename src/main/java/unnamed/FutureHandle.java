package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A future that runs listeners when it completes (Guava's ListenableFuture).
 */
public interface FutureHandle extends ListenableFuture {
}
