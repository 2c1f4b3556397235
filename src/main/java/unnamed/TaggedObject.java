package unnamed;

/**
 * Merged singleton, picked by kind (only constructed: 20).
 */
public final class TaggedObject {
    public final int kind;

    public TaggedObject(int kind) {
        this.kind = kind;
    }
}
