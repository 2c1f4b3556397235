package unnamed;

import com.renbeza.wellness.companion.db.AppDb_Impl;
import com.renbeza.wellness.companion.navigation.fragments.profiles.ManageProfilesFragment;

import java.util.List;

/**
 * Kind 0: loads the profiles that are not archived, off the main thread, and hands them to the
 * list (DispatchRunnable kind 19).
 */
public final class LoadProfilesTask implements Runnable {
    public final ManageProfilesFragment fragment;
    public final int kind;

    public LoadProfilesTask(ManageProfilesFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        List profiles = (List) EcgAnalysis.performSuspending((AppDb_Impl) fragment.database.getProfileDao().database,
                true, false, new DatabaseQueryDispatcher(20));
        if (fragment.isAdded()) {
            fragment.requireActivity().runOnUiThread(new DispatchRunnable(fragment, 19, profiles));
        }
    }
}
