package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.fragments.HealthVitalsFragment;

/**
 * The dashboard's buttons. 0: install the watch app (its store page); 2: the ECG tile opens the
 * ECG hub; 6: settings; 7: the refresh button syncs with the watch; 1, 3, 4, 5, 8 (blood pressure,
 * stress, temperature, sleep, heart rate) open the page that is still under development.
 */
public final class ClickListener implements View.OnClickListener {
    public final HealthVitalsFragment fragment;
    public final int kind;

    public ClickListener(HealthVitalsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                openStorePage(fragment.requireContext());
                return;
            case 2:
                NavHostFragment.findNavController(fragment).navigate(R.id.action_healthVitals_to_ecg);
                return;
            case 6:
                NavHostFragment.findNavController(fragment).navigate(R.id.action_healthVitals_to_settings);
                return;
            case 7:
                fragment.syncVitals();
                return;
            default:
                NavHostFragment.findNavController(fragment).navigate(R.id.action_healthVitals_to_placeholder);
        }
    }

    /** The app's store page: the store app when there is one, else the store's web page. */
    public static void openStorePage(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
