/*
 * A set whose size comes from the abstract computeSize method, which every subclass must provide.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class ObjectSet extends AbstractSet implements Set, CollectionMarker {
    public ObjectSet() {
    }

    public abstract int computeSize();

    @Override
    public final int size() {
        return computeSize();
    }

    /**
     * The int argument is not used.
     */
    public ObjectSet(int i) {
    }
}
