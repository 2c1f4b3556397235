package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.renbeza.wellness.companion.R;

/**
 * One entry of the settings language list ("CODE:tag~Label" in languages_array): the language
 * tag(s) and the label shown; and how a chosen language is applied to the app.
 */
public final class LanguageOption {
    public String code;
    public String label;

    /** The device's own languages, whatever the app uses. */
    public static LocaleList deviceLocales() {
        return Resources.getSystem().getConfiguration().getLocales();
    }

    /** Makes these languages the app's: the default locale and the app's and this context's resources. */
    public static void applyLocales(Context context, LocaleList locales) {
        synchronized (LocaleLock.lock) {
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

    /**
     * At start: applies the stored "languageLabel" when it names one of the list's own languages
     * (the first entry, the device's languages, needs nothing).
     */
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
