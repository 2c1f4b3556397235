package unnamed;

/**
 * A checked exception for a wrong state (thrown by Failures.throwChecked).
 */
public class StateException extends Exception {
    public StateException(String message) {
        super(message);
    }
}
