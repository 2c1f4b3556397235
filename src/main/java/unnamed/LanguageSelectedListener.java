package unnamed;

import android.app.Activity;
import android.os.LocaleList;
import android.view.View;
import android.widget.AdapterView;

import com.renbeza.wellness.companion.navigation.fragments.SettingsFragment;

/**
 * Language spinner of the settings page. The spinner's first call (its restored selection) is
 * ignored; a new choice is stored as "languageLabel" and applied to the app, and the screen is
 * rebuilt in that language. The first entry follows the device's languages.
 */
public final class LanguageSelectedListener implements AdapterView.OnItemSelectedListener {
    public final SettingsFragment fragment;
    public int selectedIndex;
    public String selectedLabel;

    public LanguageSelectedListener(SettingsFragment fragment, int selectedIndex, String selectedLabel) {
        this.fragment = fragment;
        this.selectedIndex = selectedIndex;
        this.selectedLabel = selectedLabel;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == selectedIndex || position >= fragment.languageOptions.size()) {
            return;
        }
        LanguageOption option = (LanguageOption) fragment.languageOptions.get(position);
        selectedIndex = position;
        selectedLabel = option.label;
        fragment.prefs.putString("languageLabel", option.label);
        Activity activity = fragment.requireActivity();
        LanguageOption.applyLocales(activity, position == 0 ? LanguageOption.deviceLocales() : LocaleList.forLanguageTags(option.code));
        activity.recreate();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
