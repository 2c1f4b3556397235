package unnamed;

/**
 * Library copy: androidx.fragment's platform FragmentTransitionImpl, held in
 * {@link FragmentTransition#PLATFORM_IMPL}.
 */
public final class FragmentTransitionImpl {
}
