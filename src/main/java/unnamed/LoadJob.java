package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;
import java.util.List;

/**
 * Library copy: Glide's EngineJob as its callbacks see it: the requests waiting on the load (with
 * their executors), and the failure or the resource the load ended with.
 */
public abstract class LoadJob {
    public final Callbacks callbacks = new Callbacks();
    public GlideException loadException;
    public EngineResource resource;
    public DataSource dataSource;

    public abstract void decrementPendingCallbacks();

    public abstract void removeCallback(ResourceRequest request);

    /** The waiting requests (EngineJob.ResourceCallbacksAndExecutors). */
    public static final class Callbacks {
        public final List<CallbackEntry> entries = new ArrayList<>();
    }

    /** A loaded resource counted by its users (Glide's EngineResource). */
    public static class EngineResource {
        public int acquired;

        public synchronized void acquire() {
            acquired++;
        }
    }
}
