package unnamed;

/**
 * Library copy: Glide's ModelLoader, which turns a model into data to load.
 */
public interface ResourceLoader {
}
