package unnamed;

/**
 * Library copy: Glide's Registry of loaders, decoders and encoders.
 */
public final class ResolvedValue {
}
