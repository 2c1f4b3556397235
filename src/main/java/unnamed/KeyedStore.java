package unnamed;

/**
 * Library copy: a key/value store updated per key by an action.
 */
public interface KeyedStore {
    void update(String key, IndexedAction action);
}
