package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.renbeza.wellness.companion.navigation.fragments.SettingsFragment;

import java.util.Locale;

/**
 * Stores the ECG model mode picked in the settings spinner.
 */
public final class EcgModelModeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final SettingsFragment fragment;
    public final PreferenceStore prefs;

    public EcgModelModeSelectedListener(SettingsFragment fragment, PreferenceStore prefs) {
      super();
      this.fragment = fragment;
      this.prefs   = prefs;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      if (!fragment.modelSpinnerReady) {
        return;
      }

      String selected;
      switch (position) {
        case 3: {
          selected = "fp32";
          break;
        }
        case 2: {
          selected = "int8";
          break;
        }
        case 1: {
          selected = "fp16";
          break;
        }
        default: {
          selected = "auto";
          break;
        }
      }

      Context ctx = fragment.requireContext();

      // Store the user choice explicitly.
      String mode = selected.trim().toLowerCase(Locale.US);
      if (mode.isEmpty()) mode = "auto";
      prefs.putString("ecg_model_mode", mode);

      EcgSignalUtils.resetAutoGuard(prefs);

      // If Auto mode is selected, lock in one effective recommendation.
      if ("auto".equals(mode)) {
        String currentEffective = EcgSignalUtils.trimToEmpty(prefs.getString("ecg_model_mode_effective"));
        if (currentEffective.isEmpty()) {
          prefs.putString("ecg_model_mode_effective", EcgSignalUtils.recommendedModelMode(ctx));
        }
      } else {
        // Switching to a manual mode should not keep an old auto recommendation around.
        prefs.putString("ecg_model_mode_effective", "");
      }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
      // no-op
    }
  }
