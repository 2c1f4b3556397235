package unnamed;

/**
 * Work run for its effect (a Kotlin () -> Unit).
 */
public interface VoidTask {
    void run();
}
