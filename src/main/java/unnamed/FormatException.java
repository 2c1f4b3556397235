package unnamed;

/**
 * A checked exception for input in a wrong format (thrown by Failures.throwWithMessage).
 */
public class FormatException extends Exception {
    public FormatException(String message) {
        super(message);
    }
}
