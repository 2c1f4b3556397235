package unnamed;

import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;
import com.renbeza.wellness.companion.boarding.fragments.ProfileFragment;

/**
 * Merged callbacks, picked by kind: 4 = answer of the update check on resume (a downloaded update is
 * offered for restart); 9 = the date of birth chosen in the picker (BackupUtils.showDobPicker) for
 * the onboarding profile page; 10 = the same for a date field (target, a TextView) of the profile
 * editors.
 */
public final class ItemActionListener implements OnSuccessListener<AppUpdateInfo> {
    public final int kind;
    public final Object target;

    public ItemActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        // kind 4
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            ((ConnectionHolder) target).onUpdateDownloaded();
        }
    }

    /** A date picked in the date-of-birth picker, as yyyy-MM-dd. */
    public final void onDateSelected(String date) {
        switch (kind) {
            case 9:
                ((ProfileViews) ((ProfileFragment) target).binding).dob.setText(date);
                break;
            case 10:
                ((TextView) target).setText(date);
                break;
        }
    }
}
