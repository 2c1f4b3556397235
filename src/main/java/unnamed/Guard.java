/*
 * Throws NullPointerException for a null argument, otherwise returns the same reference.
 */
package unnamed;

/**
 * Outlined null check (Preconditions.checkNotNull).
 */
public final class Guard {
    private Guard() {
    }

    public static <T> T requireNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
