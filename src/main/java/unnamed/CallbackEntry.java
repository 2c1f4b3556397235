package unnamed;

import java.util.concurrent.Executor;

/**
 * Library copy: Glide's EngineJob.ResourceCallbackAndExecutor; entries are equal when they call
 * back the same request.
 */
public final class CallbackEntry {
    public final ResourceRequest callback;
    public final Executor executor;

    public CallbackEntry(ResourceRequest callback, Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CallbackEntry && callback.equals(((CallbackEntry) obj).callback);
    }

    @Override
    public int hashCode() {
        return callback.hashCode();
    }
}
