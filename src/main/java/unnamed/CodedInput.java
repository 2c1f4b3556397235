package unnamed;

/**
 * Library copy: protobuf's CodedInputStream, the reader a message is parsed from.
 */
public abstract class CodedInput {
}
