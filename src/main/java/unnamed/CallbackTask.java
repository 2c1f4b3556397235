/*
 * Delivers a finished load job's outcome to one request, either failure (kind 0) or a ready
 * resource (any other kind). Both paths lock the request and then the job, in that order, check
 * that the request is still registered with the job, call the request, and then lower the job's
 * pending-callback count.
 */
package unnamed;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final LoadJob job;
    public final ResourceRequest request;

    public CallbackTask(LoadJob loadJob, ResourceRequest resourceRequest, int i) {
        this.kind = i;
        this.job = loadJob;
        this.request = resourceRequest;
    }

    @Override
    public final void run() {
        // The lock order, request before job, is the same in both branches, so two tasks for the
        // same pair cannot each hold one lock while waiting for the other.
        switch (this.kind) {
            case 0:
                this.request.stateVerifier.throwIfRecycled();
                synchronized (this.request.requestLock) {
                    synchronized (this.job) {
                        // The match is tested with a fresh entry built from this request and the
                        // default executor, so a request that was removed in the meantime gets no
                        // callback.
                        if (this.job.callbacks.entries.contains(new CallbackEntry(this.request, CommonUtils.defaultExecutor))) {
                            this.job.getClass();
                            try {
                                // Anything the request throws is wrapped in CallbackException and
                                // propagates, so the decrement that follows is not reached on that
                                // path.
                                this.request.onLoadFailed(this.job.loadException, 5);
                            } catch (Throwable th) {
                                throw new CallbackException(th);
                            }
                        }
                        this.job.decrementPendingCallbacks();
                    }
                }
                break;
            default:
                this.request.stateVerifier.throwIfRecycled();
                synchronized (this.request.requestLock) {
                    synchronized (this.job) {
                        if (this.job.callbacks.entries.contains(new CallbackEntry(this.request, CommonUtils.defaultExecutor))) {
                            // The resource is acquired before being handed over, so the request
                            // holds its own reference while it uses it.
                            this.job.resource.acquire();
                            this.job.getClass();
                            try {
                                this.request.onResourceReady(this.job.resource, this.job.dataSource);
                            } catch (Throwable th2) {
                                throw new CallbackException(th2);
                            }
                            // Only the success path removes the request from the job's callbacks
                            // once the resource has been delivered.
                            this.job.removeCallback(this.request);
                        }
                        // Runs whether or not the request was still registered, so every scheduled
                        // task accounts for one pending callback.
                        this.job.decrementPendingCallbacks();
                    }
                }
                break;
        }
    }
}
