package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.view.View;
import android.widget.AdapterView;

import com.renbeza.wellness.companion.R;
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
        applyLocales(activity, position == 0 ? deviceLocales() : LocaleList.forLanguageTags(option.code));
        activity.recreate();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    /** The device's own languages, whatever the app uses. */
    public static LocaleList deviceLocales() {
        return Resources.getSystem().getConfiguration().getLocales();
    }

    /** Makes these languages the app's: the default locale and the app's and this context's resources. */
    public static void applyLocales(Context context, LocaleList locales) {
        synchronized (LocaleDefaults.lock) {
            LocaleList.setDefault(locales);
            update(context.getApplicationContext().getResources(), locales);
            update(context.getResources(), locales);
        }
    }

    private static void update(Resources resources, LocaleList locales) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocales(locales);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** At start: applies the stored language when it is one of the list's own languages. */
    public static void applySaved(Context context) {
        String label = new PreferenceStore(context).getString("languageLabel").trim();
        if (label.isEmpty()) {
            return;
        }
        String[] items = context.getResources().getStringArray(R.array.languages_array);
        for (int i = 1; i < items.length; i++) {
            String[] parts = items[i].split("~");
            if (parts.length > 1 && parts[1].equals(label)) {
                applyLocales(context, LocaleList.forLanguageTags(parts[0].replace("CODE:", "")));
                return;
            }
        }
    }
}
