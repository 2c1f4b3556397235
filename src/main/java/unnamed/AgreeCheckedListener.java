package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.renbeza.wellness.companion.boarding.fragments.BetaFragment;
import com.renbeza.wellness.companion.boarding.fragments.DisclaimerFragment;
import com.renbeza.wellness.companion.navigation.fragments.SettingsFragment;

/** Consent box of the beta page (kind 0, "agree_beta") or the disclaimer page (kind 1, "agree_disclaimer"): stores it and updates Next. Kind 4: the settings page's dummy-data switch. Kind 2: the ECG explainer's consent box. */
public final class AgreeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object fragment;

    public AgreeCheckedListener(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (kind == 4) {
            // Dummy-data switch of the settings page: "dummy_enabled" and the flag the vitals tiles read.
            SettingsFragment settings = (SettingsFragment) fragment;
            new PreferenceStore(settings.requireContext()).putBoolean("dummy_enabled", checked);
            EcgSignalUtils.modelLoaded = checked;
            EcgSignalUtils.sessionStarted = true;
            return;
        }
        if (kind == 2) {
            // The ECG explainer's "I understand" box enables its continue button.
            ((View) fragment).setEnabled(checked);
            return;
        }
        String value = checked ? "1" : "0";
        if (kind == 0) {
            BetaFragment page = (BetaFragment) fragment;
            page.context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putString("agree_beta", value).apply();
            page.updateNextButton();
        } else {
            DisclaimerFragment page = (DisclaimerFragment) fragment;
            page.context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putString("agree_disclaimer", value).apply();
            page.updateNextButton();
        }
    }
}
