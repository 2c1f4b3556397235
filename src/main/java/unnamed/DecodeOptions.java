package unnamed;

/**
 * Library copy: Glide's Options, the options a decode runs with.
 */
public final class DecodeOptions {
}
