/*
 * Loads the profile by id through the database's profile DAO on the calling thread, builds "first
 * last" from both trimmed name parts, and falls back to the profile_unnamed string. Only the
 * screen update, an EcgDetailUpdater of kind 2, is posted to the UI thread.
 */
package unnamed;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgDetailActivity;

/** Kind 0: looks up the name of an extra profile and shows it as "ECG of ..." on the detail screen. */
public final class PersonLabelTask implements Runnable {
    public final EcgDetailActivity activity;
    public final long profileId;
    public final int kind;

    public PersonLabelTask(EcgDetailActivity activity, long profileId, int kind) {
        this.activity = activity;
        this.profileId = profileId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ProfileEntity profile = BackupUtils.getDatabase(activity).getProfileDao().findById(profileId);
        // The outer trim drops the joining space when one part comes back empty, so a profile with
        // only a first name gives "Ana", not "Ana ".
        String name = profile == null ? ""
                : (EcgDetailActivity.trimOrEmpty(profile.firstName) + " " + EcgDetailActivity.trimOrEmpty(profile.lastName)).trim();
        // This covers a profile that is not found as well as one whose name parts are both empty.
        if (name.isEmpty()) {
            name = activity.getString(R.string.profile_unnamed);
        }
        activity.runOnUiThread(new EcgDetailUpdater(activity, name, 2));
    }
}
