package unnamed;

/**
 * Library copy: a compiled suspend lambda that can create its continuation (BaseContinuationImpl).
 */
public interface SuspendFunction {
    ContinuationFrame create(Object receiver, Object completion);
}
