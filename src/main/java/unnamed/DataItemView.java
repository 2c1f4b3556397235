package unnamed;

import android.net.Uri;

import java.util.Map;

/** Wearable DataItem: its uri, data and assets by key. */
public interface DataItemView {
    Uri getUri();

    byte[] getData();

    Map<String, DataItemAssetRef> getAssets();
}
