package unnamed;

/**
 * Library copy: GlideContext's default request options.
 */
public final class Holder {
}
