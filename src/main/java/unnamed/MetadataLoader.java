package unnamed;

/**
 * Library copy: emoji2's MetadataRepoLoader: loads the emoji metadata and tells the callback.
 */
public interface MetadataLoader {
    void load(LoadCallback callback);
}
