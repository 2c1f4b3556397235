package unnamed;

/**
 * Library copy: kotlin.coroutines.Continuation, what a suspended computation resumes with.
 */
public interface ContinuationFrame {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
