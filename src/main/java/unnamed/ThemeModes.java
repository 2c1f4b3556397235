package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.renbeza.wellness.companion.R;

/**
 * The app's theme mode helpers. A theme mode is one of "system" (follow the device), "light" or
 * "dark"; it is stored in pref "AppThemeMode" of "sharedPrefs".
 */
public final class ThemeModes {
    private ThemeModes() {
    }

    /** The stored theme mode, "system" when none is stored. */
    public static String loadThemeMode(Context context) {
        return context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getString("AppThemeMode", "system");
    }

    /** Any value other than "light" or "dark" (null included) is "system". */
    public static String normalizeThemeMode(String mode) {
        if ("light".equals(mode) || "dark".equals(mode)) {
            return mode;
        }
        return "system";
    }

    public static void applyThemeMode(String mode) {
        switch (normalizeThemeMode(mode)) {
            case "light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }

    public static String themeModeLabel(Context context, String mode) {
        switch (normalizeThemeMode(mode)) {
            case "light":
                return context.getString(R.string.theme_mode_light);
            case "dark":
                return context.getString(R.string.theme_mode_dark);
            default:
                return context.getString(R.string.theme_mode_system);
        }
    }
}
