package unnamed;

/**
 * Library copy: kotlin.LazyThreadSafetyMode.
 */
public enum LazyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
