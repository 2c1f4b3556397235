package unnamed;

/**
 * Library copy: Glide's ModelLoaderFactory.
 */
public interface LoaderFactory {
    ResourceLoader buildLoader(ComponentProvider provider);
}
