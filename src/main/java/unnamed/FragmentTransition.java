package unnamed;

/**
 * Library copy: androidx.fragment's FragmentTransition, holding its platform implementation.
 */
public final class FragmentTransition {
    public static final FragmentTransitionImpl PLATFORM_IMPL = new FragmentTransitionImpl();
}
