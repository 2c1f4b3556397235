package unnamed;

/**
 * Library copy: a fold over the elements of a coroutine context; kind 2 asks whether the context
 * holds an element that must be copied into a child coroutine, which the copy's elements never
 * are, so it keeps the accumulated answer.
 */
public final class FoldOperation {
    public final int kind;

    public FoldOperation(int kind) {
        this.kind = kind;
    }

    public Object apply(Object accumulated, CoroutineContextElement element) {
        return accumulated;
    }
}
