package unnamed;

/**
 * Library copy: Glide's ByteArrayLoader.Converter, which turns bytes into the loaded data type.
 */
public interface Converter {
}
