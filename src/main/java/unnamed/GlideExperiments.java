package unnamed;

/**
 * Glide's experiments (GlideExperiments), as GlideContext holds them.
 */
public final class GlideExperiments {
}
