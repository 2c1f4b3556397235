package unnamed;

/**
 * Library copy: protobuf's MessageLite, the interface of every message.
 */
public interface MessageLite {
}
