package unnamed;

import com.google.android.gms.wearable.Asset;

import java.util.HashMap;

/**
 * Wearable DataMap: values by key. {@code getRecordingAsset()} is the recording's asset, stored
 * under {@link #RECORDING_KEY} (the key itself is not visible in the app's code; the stand-in watch
 * uses the same one).
 */
public class DataMap {
    public static final String RECORDING_KEY = "file";

    public final HashMap<String, Object> values = new HashMap<>();

    public final void put(String key, Object value) {
        values.put(key, value);
    }

    public final Object get(String key) {
        return values.get(key);
    }

    /** The asset under the key, or null when the key is absent or holds no asset. */
    public final Asset getAsset(String key) {
        Object value = values.get(key);
        return value instanceof Asset ? (Asset) value : null;
    }

    public final Asset getRecordingAsset() {
        return getAsset(RECORDING_KEY);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
