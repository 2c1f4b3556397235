package unnamed;

/**
 * Merged name. In GlideContext: Glide's experiments (GlideExperiments).
 */
public final class ViewModelFactory {
}
