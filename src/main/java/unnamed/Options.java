package unnamed;

/**
 * Library copy: Glide's GenericTransitionOptions; defaults is its transition factory.
 */
public final class Options {
    public Object defaults;
}
