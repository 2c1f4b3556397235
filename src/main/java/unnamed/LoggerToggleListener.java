/*
 * Passes each change of the settings page's logging switch, with the fragment's context, to
 * EcgSignalUtils.setLoggingEnabled.
 */
package unnamed;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.renbeza.wellness.companion.navigation.fragments.SettingsFragment;

/**
 * Logging switch of the settings page: stores "logging_enabled" and sets the logging flag.
 */
public final class LoggerToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;
    public final SwitchCompat loggerSwitch;

    public LoggerToggleListener(SettingsFragment fragment, SwitchCompat loggerSwitch) {
        this.fragment = fragment;
        this.loggerSwitch = loggerSwitch;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the switch changes; the checked state is passed on unchanged.
        EcgSignalUtils.setLoggingEnabled(fragment.requireContext(), checked);
    }
}
