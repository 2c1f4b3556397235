package unnamed;

import androidx.lifecycle.Observer;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.fragments.HealthVitalsFragment;

/**
 * The dashboard's observers. 0: the watch is connected; 1: the watch app is installed; 2: the
 * watch app is within reach (each sets its flag and marks it loaded, then redraws the watch
 * panel); 3: latest blood pressure; 4: latest heart rate.
 */
public final class LiveDataObserver implements Observer<Object> {
    public final HealthVitalsFragment fragment;
    public final int kind;

    public LiveDataObserver(HealthVitalsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        boolean on = Boolean.TRUE.equals(value);
        switch (kind) {
            case 0:
                fragment.watchConnected = on;
                fragment.nodesLoaded = true;
                fragment.updateUi();
                return;
            case 1:
                fragment.watchAppInstalled = on;
                fragment.capabilitiesLoaded = true;
                fragment.updateUi();
                return;
            case 2:
                fragment.watchAppReachable = on;
                fragment.versionChecked = true;
                fragment.updateUi();
                return;
            case 3:
                if (value != null && fragment.binding != null) {
                    HealthVitalsFragment.setStyledValue(fragment.binding.latestBp,
                            fragment.getString(R.string.latest_blood_pressure_title) + "\n", value.toString());
                }
                return;
            default:
                if (value != null && fragment.binding != null) {
                    HealthVitalsFragment.setStyledValue(fragment.binding.latestHr,
                            fragment.getString(R.string.latest_heart_rate_title) + "\n", value.toString());
                }
        }
    }
}
