package unnamed;

/**
 * Library copy: a coroutine context element, which is a context holding itself under its key.
 */
public abstract class ContextElement extends CoroutineContext implements CoroutineContextElement {
    public ContextElement(ElementKeys key) {
        elements.put(key, this);
    }
}
