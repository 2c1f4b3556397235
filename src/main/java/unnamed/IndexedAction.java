package unnamed;

/**
 * Merged lambda, picked by kind (only constructed: 18 and 25, as the default actions of the copies
 * that hold them).
 */
public final class IndexedAction {
    public final int kind;

    public IndexedAction(int kind) {
        this.kind = kind;
    }
}
