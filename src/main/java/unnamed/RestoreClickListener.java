package unnamed;

import android.view.View;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.boarding.fragments.RestoreFragment;

/** Buttons of the onboarding restore page: 0 Next goes on to the profile page, 1 picks a backup file to restore. */
public final class RestoreClickListener implements View.OnClickListener {
    public final RestoreFragment fragment;
    public final int kind;

    public RestoreClickListener(RestoreFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            NavigationClickListener.advance(fragment, 6, R.id.action_restore_to_profile);
        } else {
            fragment.restoreTask.launcher.a(new String[]{"*/*"});
        }
    }
}
