package unnamed;

/**
 * Library copy: androidx.fragment's FragmentTransition, holding its platform implementation.
 */
public final class Tags {
    public static final Logger2 LOGGER = new Logger2();
}
