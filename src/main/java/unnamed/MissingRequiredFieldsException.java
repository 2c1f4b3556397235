package unnamed;

/**
 * Thrown when a message is built or parsed without all of its required fields.
 */
public final class MissingRequiredFieldsException extends RuntimeException {
    /**
     * Carries a fixed message only and never names the missing fields.
     */
    public MissingRequiredFieldsException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }
}
