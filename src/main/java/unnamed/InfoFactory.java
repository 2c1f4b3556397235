package unnamed;

/**
 * Library copy: protobuf's MessageInfoFactory.
 */
public interface InfoFactory {
}
