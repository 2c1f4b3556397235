/*
 * ListenableFuture that passes every call to an internal FutureBase while holding its FutureOwner
 * only weakly. A successful cancel also clears the owner's tag and future and sets the owner's
 * cancellationFuture, provided the owner still exists.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WeakListenableFuture implements ListenableFuture {
    public final WeakReference owner;
    public final FutureBase future = new FutureBase(this);

    public WeakListenableFuture(FutureOwner owner) {
        // A weak reference, so this future does not keep its owner from being garbage collected.
        this.owner = new WeakReference(owner);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        future.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        // The owner is fetched before cancelling, so the local strong reference keeps it reachable
        // during the cleanup below.
        FutureOwner listenableFuture = (FutureOwner) owner.get();
        boolean result = future.cancel(mayInterrupt);

        // Cleanup runs only when this call actually cancelled the future and the owner was not
        // already collected.
        if (result && listenableFuture != null) {
            listenableFuture.tag = null;
            listenableFuture.future = null;
            listenableFuture.cancellationFuture.set(null);
        }
        return result;
    }

    @Override
    public Object get() throws InterruptedException {
        return future.get();
    }

    @Override
    public Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, TimeoutException {
        return future.get(timeout, timeUnit);
    }

    @Override
    public boolean isCancelled() {
        // Cancelled only when the stored value is a CancelledValue marker, so a future that
        // completed normally reports false.
        return future.value instanceof CancelledValue;
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public String toString() {
        return future.toString();
    }
}
