package unnamed;

/**
 * Library copy: emoji2's MetadataRepo, the loaded emoji metadata handed to a loader callback.
 */
public final class Payload {
}
