package unnamed;

/**
 * Library copy: androidx.fragment's completion of a special effect.
 */
public interface OperationCompletion {
    void complete();
}
