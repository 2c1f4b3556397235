package unnamed;

import java.util.Comparator;

/**
 * Merged comparator, picked by kind (only constructed: 1, DiffUtil's diagonal order by old-list
 * position).
 */
public final class IndexedComparator implements Comparator<ListDiffDiagonal> {
    public final int kind;

    public IndexedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(ListDiffDiagonal first, ListDiffDiagonal second) {
        return first.x - second.x;
    }
}
