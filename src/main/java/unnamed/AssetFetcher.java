package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Library copy: Glide's DataFetcher of an asset.
 */
public interface AssetFetcher {
    InputStream open() throws IOException;

    void cleanup();
}
