package unnamed;

/**
 * Outlined throw: IllegalStateException with the given message.
 */
public final class StateErrors {
    private StateErrors() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
