package unnamed;

/**
 * Library copy: Glide's Resource, a decoded value.
 */
public interface DecodedResource {
}
