/*
 * An immutable holder for one LockFreeLinkedListNode that prints as Removed[node].
 */
package unnamed;

public final class Removed {

    public final LockFreeLinkedListNode value;

    public Removed(LockFreeLinkedListNode value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return "Removed[" + value + "]";
    }
}
