/*
 * Tells DiffUtil how two lists of ProfileEntity rows differ: rows match by id, and a matched row
 * counts as unchanged only when first and last name, date of birth, gender and relationship are
 * all equal.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

/**
 * Kind 1: compares two lists of profiles for the profile list (same id = same row; a changed name,
 * date of birth, gender or relationship redraws it).
 */
public final class Sorter extends DiffUtil.Callback {
    public final List oldItems;
    public final List newItems;
    public final int kind;

    /**
     * Every element is cast to ProfileEntity on use, so any other element type fails with
     * ClassCastException when DiffUtil asks about it.
     */
    public Sorter(List oldItems, List newItems, int kind) {
        this.oldItems = oldItems;
        this.newItems = newItems;
        this.kind = kind;
    }

    @Override
    public final int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public final int getNewListSize() {
        return newItems.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        return ((ProfileEntity) oldItems.get(oldPosition)).id == ((ProfileEntity) newItems.get(newPosition)).id;
    }

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        ProfileEntity a = (ProfileEntity) oldItems.get(oldPosition);
        ProfileEntity b = (ProfileEntity) newItems.get(newPosition);
        // Objects.equals treats two null fields as equal, so a gender missing in both lists keeps
        // the row unchanged.
        return Objects.equals(a.firstName, b.firstName) && Objects.equals(a.lastName, b.lastName)
                && Objects.equals(a.dob, b.dob) && Objects.equals(a.gender, b.gender)
                && Objects.equals(a.relationship, b.relationship);
    }
}
