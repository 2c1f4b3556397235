package unnamed;

/**
 * Library copy: DiffUtil's Diagonal, a run of size matching items from (x, y).
 */
public final class ListDiffDiagonal {
    public final int x;
    public final int y;
    public final int size;

    public ListDiffDiagonal(int x, int y, int size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }
}
