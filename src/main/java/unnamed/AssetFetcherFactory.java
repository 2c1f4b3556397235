/*
 * Builds a fetcher that will read the asset at path from manager.
 */
package unnamed;

import android.content.res.AssetManager;

/**
 * Library copy: Glide's AssetUriLoader.AssetFetcherFactory.
 */
public interface AssetFetcherFactory {
    AssetFetcher buildFetcher(AssetManager manager, String path);
}
