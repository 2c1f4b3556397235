package unnamed;

/**
 * Library copy: androidx.fragment's platform FragmentTransitionImpl, held in {@link Tags#LOGGER}.
 */
public final class Logger2 {
}
