package unnamed;

/**
 * Library copy: the continuation (kotlin.coroutines.Continuation) of the compiled suspend code
 * copied into WrapperHolder, JobAwaitingWrapper and StateArrayContinuation.
 */
public interface Resumable {
}
