package unnamed;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: keeps the theme mode in force ({@code currentTheme}, re-read from the
 * stored preference by {@link #refreshUi()}).
 */
public class BaseActivity extends AppCompatActivity {
    public String currentTheme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        refreshUi();
        super.onCreate(savedInstanceState);
    }

    /** Reads the stored theme mode ("AppThemeMode") into currentTheme. */
    public void refreshUi() {
        currentTheme = ThemeModes.normalizeThemeMode(ThemeModes.loadThemeMode(this));
    }

    /** registerForActivityResult, with a launcher that also answers to a(input). */
    public final ResultLauncher h(ActivityResultContract contract, ActivityResultCallback callback) {
        return new ResultLauncher(registerForActivityResult(contract, callback));
    }
}
