/*
 * Turns a source into a resource of a given size when handles accepts it.
 */
package unnamed;

/**
 * Library copy: Glide's ResourceDecoder.
 */
public interface SourceDecoder {
    DecodedResource decode(Object source, int width, int height, DecodeOptions options);

    boolean handles(Object source, DecodeOptions options);
}
