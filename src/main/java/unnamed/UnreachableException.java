package unnamed;

/**
 * Thrown where a call that never returns has returned (kotlin's KotlinNothingValueException).
 */
public final class UnreachableException extends RuntimeException {
    public UnreachableException() {
        super();
    }
}
