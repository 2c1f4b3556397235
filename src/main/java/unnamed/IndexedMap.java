package unnamed;

/**
 * Library copy: androidx.collection.ArrayMap.
 */
public class IndexedMap extends IndexedMapBase {
}
