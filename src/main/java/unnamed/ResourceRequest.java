package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.util.pool.StateVerifier;

/**
 * Library copy: Glide's SingleRequest as a load job calls it back.
 */
public abstract class ResourceRequest {
    public final StateVerifier stateVerifier = StateVerifier.newInstance();
    public final Object requestLock = new Object();

    public abstract void onLoadFailed(GlideException exception, int logLevel);

    public abstract void onResourceReady(LoadJob.EngineResource resource, DataSource dataSource);
}
