package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Library copy: Play Asset Delivery's copier of a Bundle into WorkManager data: each value found
 * is stored under prefix + key. kind is the id R8 gave the merged class (18 here; 12 is the empty
 * default instance).
 */
public final class BundleConverter implements KeySink {
    public final String prefix;
    public final Bundle bundle;
    public final BundleBuilder builder;
    public final int kind;

    public BundleConverter(String prefix, Bundle bundle, BundleBuilder builder, int kind) {
        this.prefix = prefix;
        this.bundle = bundle;
        this.builder = builder;
        this.kind = kind;
    }

    @Override
    public void addInt(String key) {
        if (bundle.containsKey(key)) {
            builder.values.put(prefix + key, bundle.getInt(key));
        }
    }

    @Override
    public void addLong(String key, long defaultValue) {
        builder.values.put(prefix + key, bundle.getLong(key, defaultValue));
    }

    @Override
    public void addSize(String key) {
        if (bundle.containsKey(key)) {
            builder.values.put(prefix + key, bundle.getLong(key));
        }
    }

    @Override
    public void addString(String key) {
        if (bundle.containsKey(key)) {
            builder.values.put(prefix + key, bundle.getString(key));
        }
    }

    /** Intents are kept as their URI form, which WorkManager data can hold. */
    @Override
    public void addIntents(String key) {
        ArrayList<Intent> intents = bundle.getParcelableArrayList(key);
        if (intents != null) {
            String[] uris = new String[intents.size()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = intents.get(i).toUri(0);
            }
            builder.values.put(prefix + key, uris);
        }
    }

    /** The copy does not name the key this step copied, so it stores nothing. */
    @Override
    public void addDefaults() {
    }

    @Override
    public ArrayList<String> getList(String key) {
        ArrayList<String> list = bundle.getStringArrayList(key);
        if (list == null) {
            return new ArrayList<>();
        }
        builder.values.put(prefix + key, list.toArray(new String[0]));
        return list;
    }
}
