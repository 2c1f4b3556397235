package unnamed;

/**
 * Library copy: kotlinx's CoroutineStart: DEFAULT starts at once, LAZY when first needed.
 */
public enum StartMode {
    DEFAULT,
    LAZY
}
