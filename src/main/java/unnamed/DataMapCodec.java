package unnamed;

import com.google.android.gms.wearable.Asset;

import java.util.List;

/** Converts between a DataMap and its proto entries. */
public final class DataMapCodec {
    /** Puts the value of one proto entry into the map; assets are taken from {@code assets}. */
    public static void putEntry(List<Asset> assets, DataMap map, String key, DataValue value) {
        map.put(key, value.decode(assets));
    }
}
