package unnamed;

/**
 * Library copy: an element of a coroutine context (CoroutineContext.Element).
 */
public interface CoroutineContextElement {
}
