package unnamed;

import android.content.res.AssetManager;

/**
 * Library copy: Glide's AssetUriLoader: loads asset uris through the fetchers its factory builds.
 */
public final class AssetLoader implements ResourceLoader {
    public final AssetManager manager;
    public final int kind;
    public final AssetFetcherFactory factory;

    public AssetLoader(AssetManager manager, int kind, AssetFetcherFactory factory) {
        this.manager = manager;
        this.kind = kind;
        this.factory = factory;
    }
}
