package unnamed;

/**
 * Library copy: emoji2's MetadataRepo; content is the flatbuffers metadata list (MetadataIndex).
 */
public final class Repository {
    public Object content;
}
