package unnamed;

import androidx.recyclerview.widget.DiffUtil;

/**
 * A DiffUtil.Callback with the size accessors the diff copy in EcgSignalUtils calls.
 */
public abstract class ListDiffCallback extends DiffUtil.Callback {
    public final int oldListSize() {
        return getOldListSize();
    }

    public final int newListSize() {
        return getNewListSize();
    }
}
