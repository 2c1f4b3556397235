/*
 * Binds a list of ProfileEntity rows to item_profile views. Each bind builds the display name,
 * with a fallback label when it is blank, and the relationship label. It then sets new click
 * handlers that hand that row's profile to the Callback. Deleting asks for confirmation in an
 * AlertDialog, and only the positive button calls onProfileDelete. relationshipLabel maps a stored
 * relationship string to one of three string resources.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renbeza.wellness.companion.R;

import java.util.ArrayList;

/**
 * Adapter of the extra-profile list: a row shows the name with its relationship and the date of
 * birth; tapping it edits the profile, its delete button (after a confirmation) removes it.
 */
public final class ProfileState extends RecyclerView.Adapter<ProfileState.RowHolder> {

    /** What the rows ask of the list's screen. */
    public interface Callback {
        /**
         * Receives the tapped row's entity.
         */
        void onProfileClick(ProfileEntity profile);

        /**
         * Called only after the user confirms in the dialog.
         */
        void onProfileDelete(ProfileEntity profile);
    }

    /**
     * A raw list that the owner fills with ProfileEntity objects. onBindViewHolder casts each
     * item, and getItemCount reports its size.
     */
    public final ArrayList items = new ArrayList();
    public final Callback callback;

    public ProfileState(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile, parent, false));
    }

    @Override
    public final void onBindViewHolder(RowHolder holder, int position) {
        ProfileEntity profile = (ProfileEntity) items.get(position);
        View row = holder.itemView;
        // Null parts count as empty, and trimming drops the joining space. For example, "Ana" with
        // a null lastName gives "Ana", and two nulls give "".
        String name = ((profile.firstName == null ? "" : profile.firstName) + " " + (profile.lastName == null ? "" : profile.lastName)).trim();
        if (name.isEmpty()) {
            name = row.getContext().getString(R.string.profile_unnamed);
        }
        // Passes the name and the relationship label as the two format arguments of one string.
        holder.name.setText(row.getContext().getString(R.string.profile_name_with_relationship, name,
                row.getContext().getString(relationshipLabel(profile.relationship))));
        // A null dob clears any text left from a recycled row.
        holder.details.setText(profile.dob == null ? "" : profile.dob);
        // Listeners are replaced on every bind, so a recycled holder always reports the profile it
        // now shows.
        row.setOnClickListener(v -> callback.onProfileClick(profile));
        holder.delete.setOnClickListener(v -> new AlertDialog.Builder(v.getContext())
                .setTitle(R.string.profile_remove_title)
                .setMessage(R.string.profile_remove_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.profile_remove, (dialog, which) -> callback.onProfileDelete(profile))
                .show());
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /** Label of a stored relationship (FAMILY, FRIEND, anything else other). */
    public static int relationshipLabel(String relationship) {
        // Null becomes empty, and the value is trimmed and upper-cased with a fixed locale. For
        // example, " friend " matches FRIEND.
        String value = relationship == null ? "" : relationship.trim().toUpperCase(java.util.Locale.US);
        if (value.equals("FAMILY")) {
            return R.string.relationship_family_member;
        }
        // Empty, null and any unknown value all map to the other label.
        return value.equals("FRIEND") ? R.string.relationship_dear_friend : R.string.relationship_other;
    }

    /**
     * Finds the three child views once per holder, so later binds reuse them.
     */
    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView details;
        public final View delete;

        public RowHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvProfileName);
            details = itemView.findViewById(R.id.tvProfileDetails);
            delete = itemView.findViewById(R.id.btnProfileDelete);
        }
    }
}
