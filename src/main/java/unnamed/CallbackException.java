package unnamed;

/**
 * Library copy: Glide's CallbackException, wrapping what a request's callback threw.
 */
public final class CallbackException extends RuntimeException {
    public CallbackException(Throwable cause) {
        super("Unexpected exception thrown by non-Glide code", cause);
    }
}
