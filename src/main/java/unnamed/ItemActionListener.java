package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;
import com.renbeza.wellness.companion.boarding.fragments.ProfileFragment;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgDetailActivity;

/**
 * Merged callbacks, picked by kind: 4 = answer of the update check on resume (a downloaded update is
 * offered for restart); 9 = the date of birth chosen in the picker (BackupUtils.showDobPicker) for
 * the onboarding profile page; 10 = the same for a date field (target, a TextView) of the profile
 * editors; 2 (EcgFragment) and 3 (EcgHistoryActivity) = a recording tapped in their list, which
 * opens its detail screen; 11 = the progress of a backup restore.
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

    /** A recording tapped in the ECG hub (kind 2) or history (kind 3) list. */
    public final void onItemSelected(EcgRecord record) {
        Context context = kind == 2 ? ((Fragment) target).requireContext() : (Context) target;
        context.startActivity(new Intent(context, EcgDetailActivity.class).putExtra("file", record.file.getAbsolutePath()));
    }

    /** Kind 11: a step of a backup restore, with its percentage, handed to the target (message, percent). */
    public final void onProgress(String message, int percent) {
        ((java.util.function.BiConsumer<String, Integer>) target).accept(message, percent);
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
