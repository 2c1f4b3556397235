/*
 * Each change of the switch writes the preference first, then sets two static flags in
 * EcgSignalUtils, then shows or hides two row containers together. The flag and the stored value
 * both follow the new checked state, so the screens and the next launch see the same choice.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.renbeza.wellness.companion.navigation.fragments.SettingsFragment;

/**
 * Developer switch of the settings page: stores "dev_enabled", sets the developer flag the other
 * screens read (EcgSignalUtils.isReady) and shows or hides the logging and dummy-data rows.
 */
public final class DeveloperToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;
    public final LinearLayout loggingContainer;
    public final LinearLayout dummyUiContainer;
    public final SwitchCompat loggerSwitch;
    public final SwitchCompat dummySwitch;

    public DeveloperToggleListener(SettingsFragment fragment, LinearLayout loggingContainer, LinearLayout dummyUiContainer,
                                   SwitchCompat loggerSwitch, SwitchCompat dummySwitch) {
        this.fragment = fragment;
        this.loggingContainer = loggingContainer;
        this.dummyUiContainer = dummyUiContainer;
        this.loggerSwitch = loggerSwitch;
        this.dummySwitch = dummySwitch;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Stored so the choice outlives the process; the static flags below last only as long as
        // it does.
        new PreferenceStore(fragment.requireContext()).putBoolean("dev_enabled", checked);
        EcgSignalUtils.analysisReady = checked;
        // Set to true on every change, whether the switch was turned on or off.
        EcgSignalUtils.sessionStarted = true;
        // GONE rather than INVISIBLE, so hidden rows take no layout space.
        loggingContainer.setVisibility(checked ? View.VISIBLE : View.GONE);
        dummyUiContainer.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
