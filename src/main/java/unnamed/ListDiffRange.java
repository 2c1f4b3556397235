package unnamed;

/**
 * Library copy: DiffUtil's Range of the old and new lists still to compare.
 */
public final class ListDiffRange {
    public int oldListStart;
    public int oldListEnd;
    public int newListStart;
    public int newListEnd;

    public int oldSize() {
        return oldListEnd - oldListStart;
    }

    public int newSize() {
        return newListEnd - newListStart;
    }
}
