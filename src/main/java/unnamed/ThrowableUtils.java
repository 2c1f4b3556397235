package unnamed;

/**
 * Library copy: Kotlin's Throwable.addSuppressed, which ignores adding an exception to itself.
 */
public final class ThrowableUtils {
    public static void addSuppressed(Throwable target, Throwable exception) {
        if (target != exception) {
            target.addSuppressed(exception);
        }
    }
}
