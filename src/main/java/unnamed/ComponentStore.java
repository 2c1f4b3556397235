package unnamed;

/**
 * Library copy: the pool a Glide MultiModelLoaderFactory is built with.
 */
public interface ComponentStore {
}
