package unnamed;

/**
 * Library copy: emoji2's flatbuffers MetadataItem table.
 */
public final class MetadataEntry extends RecordBase {
}
