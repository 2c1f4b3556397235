package unnamed;

/**
 * Library copy: the status message nested in StatusMessage.
 */
public abstract class StatusPayload extends BaseProtoMessage {
}
