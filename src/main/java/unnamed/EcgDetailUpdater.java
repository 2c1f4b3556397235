/*
 * Runnable that makes one of three updates on an EcgDetailActivity, chosen by action. Action 1
 * sets the notes preview from text. Action 0 loads every stored profile, builds a label and id for
 * each choice, and hands them with text to a ProfileListUpdater on the UI thread. Any other value
 * writes text into the person line through a format string. All fields are final and set once in
 * the constructor.
 */
package unnamed;

import android.widget.TextView;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.db.AppDb_Impl;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgDetailActivity;

import java.util.ArrayList;
import java.util.List;

public final class EcgDetailUpdater implements Runnable {
    public final int action;
    public final EcgDetailActivity activity;
    public final String text;

    public EcgDetailUpdater(EcgDetailActivity activity, String text, int action) {
        this.action = action;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        int action = this.action;
        String notes = null;
        EcgDetailActivity activity = this.activity;
        String text = this.text;
        switch (action) {
            case 1:
                // Null and whitespace-only notes both end up as the empty string, which shows the
                // no-notes placeholder; for example "  ab " shows "ab".
                if (text != null) {
                    notes = text.trim();
                }
                if (notes == null) {
                    notes = "";
                }
                TextView notesPreviewText = activity.notesPreviewText;
                // If notesPreviewText is still null, the update is dropped without error.
                if (notesPreviewText != null) {
                    notesPreviewText.setText(notes.isEmpty() ? activity.getString(R.string.ecg_detail_no_notes_yet) : notes);
                    return;
                }
                return;
            default:
                activity.personText.setText(activity.getString(R.string.ecg_of_format, text));
                return;
            case 0:
                List<ProfileEntity> loadedProfiles = (List<ProfileEntity>) EcgAnalysis.performSuspending((AppDb_Impl) BackupUtils.getDatabase(activity).getProfileDao().database, true, false, new DatabaseQueryDispatcher(20));
                // A null result from the profile query is treated as an empty list, so the list
                // still gets the main-profile entry.
                List<ProfileEntity> profiles = loadedProfiles == null ? new ArrayList<>() : loadedProfiles;
                // Both arrays are one longer than the profile list: index 0 is the main profile
                // with id 0, and profile i goes to index i + 1. With two profiles, both arrays
                // have length 3.
                long[] contactIds = new long[profiles.size() + 1];
                String[] labels = new String[profiles.size() + 1];
                String mainName = (EcgDetailActivity.trimOrEmpty(activity.profilePrefs.get("first_name")) + " " + EcgDetailActivity.trimOrEmpty(activity.profilePrefs.get("last_name"))).trim();
                contactIds[0] = 0;
                labels[0] = mainName.isEmpty() ? activity.getString(R.string.profile_main) : activity.getString(R.string.profile_main_with_name, mainName);
                int contactIdx = 0;
                while (contactIdx < profiles.size()) {
                    ProfileEntity contactRecord = profiles.get(contactIdx);
                    contactIdx++;
                    contactIds[contactIdx] = contactRecord.id;
                    // Blank names fall back to the unnamed label and blank relationships to the
                    // other label, so every slot gets a label.
                    String fullName = (EcgDetailActivity.trimOrEmpty(contactRecord.firstName) + " " + EcgDetailActivity.trimOrEmpty(contactRecord.lastName)).trim();
                    String name = fullName.isEmpty() ? activity.getString(R.string.profile_unnamed) : fullName;
                    String relationship = EcgDetailActivity.trimOrEmpty(contactRecord.relationship);
                    if (relationship.isEmpty()) {
                        relationship = activity.getString(R.string.profile_other);
                    }
                    labels[contactIdx] = activity.getString(R.string.profile_name_with_relationship, name, relationship);
                }
                activity.runOnUiThread(new ProfileListUpdater(activity, labels, text, contactIds, 0));
                return;
        }
    }
}
