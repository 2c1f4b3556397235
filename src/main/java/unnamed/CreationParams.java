package unnamed;

/**
 * Library copy: the parameters a Glide MultiModelLoaderFactory is built with.
 */
public interface CreationParams {
}
