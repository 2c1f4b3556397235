package unnamed;

import android.util.LruCache;

/**
 * Library copy: Glide's ModelCache, the last size models built by a loader.
 */
public final class LoaderCache {
    public final LruCache<Object, Object> cache;

    public LoaderCache(int size) {
        this.cache = new LruCache<>(size);
    }
}
