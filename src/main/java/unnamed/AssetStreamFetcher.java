/*
 * Opens an asset through the AssetManager in open and keeps the stream, so cleanup can close it
 * later.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Library copy: Glide's StreamAssetPathFetcher: opens an asset path as a stream (kind 0).
 */
public final class AssetStreamFetcher implements AssetFetcher {
    public final AssetManager manager;
    public final String path;
    public final int kind;
    private InputStream stream;

    public AssetStreamFetcher(AssetManager manager, String path, int kind) {
        this.manager = manager;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public InputStream open() throws IOException {
        stream = manager.open(path);
        return stream;
    }

    @Override
    public void cleanup() {
        // Cleanup before open finds no stream and does nothing; an IOException on close is
        // dropped.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // Closing is best effort.
            }
        }
    }
}
