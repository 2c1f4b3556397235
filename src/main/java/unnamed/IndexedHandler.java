package unnamed;

/**
 * Merged library class picked by kind; only kind 0 is built, as a default instance.
 */
public final class IndexedHandler {
    public final int kind;

    public IndexedHandler(int kind) {
        this.kind = kind;
    }
}
