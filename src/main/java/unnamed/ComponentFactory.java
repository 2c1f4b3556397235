package unnamed;

/**
 * Library copy: the factory a Glide MultiModelLoaderFactory is built with.
 */
public interface ComponentFactory {
}
