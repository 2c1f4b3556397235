package unnamed;

import java.util.List;

/**
 * Library copy: the result of the diff copy in EcgSignalUtils: the matching diagonals, sorted,
 * with the search arrays.
 */
public final class ListDiffResult {
    public final ListDiffCallback callback;
    public final List<ListDiffDiagonal> diagonals;
    public final int[] oldItemStatuses;
    public final int[] newItemStatuses;

    public ListDiffResult(ListDiffCallback callback, List<ListDiffDiagonal> diagonals, int[] oldItemStatuses, int[] newItemStatuses) {
        this.callback = callback;
        this.diagonals = diagonals;
        this.oldItemStatuses = oldItemStatuses;
        this.newItemStatuses = newItemStatuses;
    }
}
