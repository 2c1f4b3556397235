package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.fragments.SettingsFragment;

/**
 * Buttons of the settings page: 0 support, 1 my profile, 2 store page, 3 project page, 4 back up,
 * 5 restore, 6 other profiles, 7 permissions.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public static final String PROJECT_URL = "https://github.com/";

    public final SettingsFragment fragment;
    public final int kind;

    public SettingsClickListener(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                navigate(R.id.action_settings_to_support);
                return;
            case 1:
                navigate(R.id.action_settings_to_profileEdit);
                return;
            case 2:
                fragment.openStorePage();
                return;
            case 3:
                try {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PROJECT_URL)));
                } catch (ActivityNotFoundException e) {
                    // No browser to open the page in.
                }
                return;
            case 4:
                fragment.backupController.startBackup();
                return;
            case 5:
                // The backup file is picked with the document picker; RestoreBackupController's
                // result callback takes it from there.
                fragment.restoreController.launcher.a(new String[]{"*/*"});
                return;
            case 6:
                navigate(R.id.action_settings_to_manageProfiles);
                return;
            default:
                navigate(R.id.action_settings_to_appPermissions);
        }
    }

    private void navigate(int actionId) {
        NavHostFragment.findNavController(fragment).navigate(actionId);
    }
}
