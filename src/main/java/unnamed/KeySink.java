package unnamed;

import java.util.ArrayList;

/**
 * Library copy: Play Asset Delivery's copier of bundle values into WorkManager data, one key at a
 * time by the value's type.
 */
public interface KeySink {
    void addInt(String key);

    void addLong(String key, long defaultValue);

    void addSize(String key);

    void addString(String key);

    void addIntents(String key);

    void addDefaults();

    ArrayList<String> getList(String key);
}
