package unnamed;

/**
 * Library copy: emoji2's flatbuffers MetadataList table.
 */
public final class MetadataIndex extends RecordBase {
}
