package unnamed;

import java.util.LinkedHashMap;

/**
 * Library copy: a coroutine context, its elements by key. plus() gives a context with the
 * elements of both, the right one winning on the same key.
 */
public class CoroutineContext {
    public final LinkedHashMap<ElementKeys, CoroutineContextElement> elements = new LinkedHashMap<>();

    public CoroutineContextElement get(ElementKeys key) {
        return elements.get(key);
    }

    public CoroutineContext plus(CoroutineContext other) {
        CoroutineContext sum = new CoroutineContext();
        sum.elements.putAll(elements);
        sum.elements.putAll(other.elements);
        return sum;
    }

    public Object fold(Object initial, FoldOperation operation) {
        Object accumulated = initial;
        for (CoroutineContextElement element : elements.values()) {
            accumulated = operation.apply(accumulated, element);
        }
        return accumulated;
    }
}
