/*
 * Holds a data item's uri, payload bytes and assets keyed by name, read either from consecutive
 * rows of a DataHolder or copied from another item. prepare makes such a copy, and every getter, k
 * included, returns the stored fields unchanged.
 */
package unnamed;

import android.net.Uri;

import com.google.android.gms.common.data.DataHolder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Wearable DataItem read from the rows of a data-event holder (the item's row and the rows of its
 * assets), or a frozen copy of another item. {@code k()} is its uri.
 */
public final class DataItemRef implements DataItemEntity {
    public final Uri uri;
    public final byte[] data;
    public final Map<String, DataItemAssetRef> assets;

    /**
     * The uri and data come from the first row only. Rows row through row+numRows-1 each add an
     * asset when their asset_key is non-null, so a numRows of 0 gives no assets.
     */
    public DataItemRef(DataHolder holder, int row, int numRows) {
        int window = holder.getWindowIndex(row);
        this.uri = Uri.parse(holder.getString("path", row, window));
        this.data = holder.getByteArray("data", row, window);
        Map<String, DataItemAssetRef> found = new LinkedHashMap<>();
        for (int r = row; r < row + numRows; r++) {
            int w = holder.getWindowIndex(r);
            String key = holder.getString("asset_key", r, w);
            if (key != null) {
                // A repeated key replaces the earlier asset but keeps its first position in the
                // LinkedHashMap.
                found.put(key, new DataItemAssetRef(holder.getString("asset_id", r, w), key));
            }
        }
        this.assets = Collections.unmodifiableMap(found);
    }

    public DataItemRef(DataItemEntity item) {
        this(item.getUri(), item.getData(), item.getAssets());
    }

    /**
     * The asset map is copied and wrapped as unmodifiable, while the data array is kept as the
     * same object.
     */
    public DataItemRef(Uri uri, byte[] data, Map<String, DataItemAssetRef> assets) {
        this.uri = uri;
        this.data = data;
        this.assets = Collections.unmodifiableMap(new LinkedHashMap<>(assets));
    }

    public final Uri k() {
        return uri;
    }

    @Override
    public final Uri getUri() {
        return uri;
    }

    @Override
    public final byte[] getData() {
        return data;
    }

    @Override
    public final Map<String, DataItemAssetRef> getAssets() {
        return assets;
    }

    @Override
    public final DataItemEntity prepare() {
        return new DataItemRef(this);
    }

    @Override
    public String toString() {
        return "DataItemRef{ uri=" + uri + ", dataSz=" + (data == null ? "null" : data.length)
                + ", numAssets=" + assets.size() + " }";
    }
}
