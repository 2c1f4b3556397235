package unnamed;

import java.util.concurrent.Executor;

/**
 * Library copy: emoji2's FontRequestMetadataLoader: its lock and the executor it loads on.
 */
public abstract class FontMetadataLoader implements MetadataLoader {
    public final Object lock = new Object();
    public Executor executor;
}
