package unnamed;

/**
 * Outlined throw: IllegalStateException with the given message (Kotlin's error(message)).
 */
public final class Errors {
    private Errors() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
