package unnamed;

/**
 * Work run for its result (a Kotlin () -> T).
 */
public interface ResultSupplier {
    Object get();
}
