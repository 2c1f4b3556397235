package unnamed;

import android.content.Intent;
import android.view.View;

import com.renbeza.wellness.companion.navigation.activities.ecg.EcgHistoryActivity;
import com.renbeza.wellness.companion.navigation.activities.ecg.HowItWorksActivity;
import com.renbeza.wellness.companion.navigation.fragments.health.ecg.EcgFragment;

/** Buttons of the ECG hub: 0 refresh the latest recordings, 1 full history, 2 "how it works". */
public final class EcgClickListener implements View.OnClickListener {
    public final EcgFragment fragment;
    public final int kind;

    public EcgClickListener(EcgFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // One refresh at a time; the list result re-enables the button and stops the spinner.
                if (fragment.refreshing.compareAndSet(false, true)) {
                    fragment.startRefreshSpinner();
                    fragment.loadRecentEcgs();
                }
                return;
            case 1:
                fragment.startActivity(new Intent(fragment.requireContext(), EcgHistoryActivity.class));
                return;
            default:
                fragment.startActivity(new Intent(fragment.requireContext(), HowItWorksActivity.class));
        }
    }
}
