package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

import com.renbeza.wellness.companion.R;

/**
 * Static helpers under one merged name: the child-view lookup of the view bindings, and the app's
 * theme mode helpers. A theme mode is one of "system" (follow the device), "light" or "dark"; it is
 * stored in pref "AppThemeMode" of "sharedPrefs".
 */
public final class c70 {
    private c70() {
    }

    /** ViewBindings.findChildViewById: the first direct child of rootView holding a view with that id. */
    public static View p(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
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
