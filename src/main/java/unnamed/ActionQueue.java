/*
 * Holds one field that is either a Converter, which buildLoader wraps in a ConvertingLoader, or a
 * deque of pooled items that enqueue fills. The constructor used decides which one it is.
 */
package unnamed;

import java.util.ArrayDeque;

public abstract class ActionQueue implements LoaderFactory {
    public final Object queue;

    public ActionQueue(Converter converter) {
        this.queue = converter;
    }

    @Override
    public ResourceLoader buildLoader(ComponentProvider repository) {
        return new ConvertingLoader(2, (Converter) this.queue);
    }

    public void enqueue(PooledItem item) {
        ArrayDeque arrayDeque = (ArrayDeque) this.queue;
        // Once 20 items are queued, further items are dropped.
        if (arrayDeque.size() < 20) {
            arrayDeque.offer(item);
        }
    }

    public ActionQueue() {
        // Reads the shared table so its holder class is initialized first.
        char[] table = SharedUtil.charTable;
        this.queue = new ArrayDeque(20);
    }
}
