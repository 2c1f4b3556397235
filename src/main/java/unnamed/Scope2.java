package unnamed;

/**
 * Library copy: Glide's Engine, which runs and caches loads.
 */
public abstract class Scope2 {
}
