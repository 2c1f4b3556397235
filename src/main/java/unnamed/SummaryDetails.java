package unnamed;

/**
 * Library copy: a message nested in EcgSessionProto (one case of its oneof).
 */
public abstract class SummaryDetails extends BaseProtoMessage {
}
