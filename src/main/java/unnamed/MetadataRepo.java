package unnamed;

/**
 * Library copy: emoji2's MetadataRepo, the loaded emoji metadata handed to a loader callback;
 * content is the flatbuffers metadata list (MetadataIndex).
 */
public final class MetadataRepo {
    public Object content;
}
