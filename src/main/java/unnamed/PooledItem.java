package unnamed;

/**
 * Library copy: a key that Glide's BaseKeyPool takes back for reuse (Poolable).
 */
public interface PooledItem {
}
