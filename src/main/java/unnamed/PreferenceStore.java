package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Merged name. Main role (built from a Context): the app's key/value store over the preferences
 * file "sharedPrefs", the same file the screens also read and write directly. Other roles are
 * built as (kind, holder); {@code holder} keeps what they were built with. Kind 17: the
 * continuation of Tasks.whenAllComplete, whose result is the list of the tasks it waited for.
 */
public final class PreferenceStore implements Continuation<Object, Task<Object>> {
    public final int kind;
    public final SharedPreferences preferences;
    public final Object holder;

    public PreferenceStore(Context context) {
        this.kind = 0;
        this.preferences = context.getApplicationContext().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        this.holder = null;
    }

    public PreferenceStore(int kind, Object holder) {
        this.kind = kind;
        this.preferences = null;
        this.holder = holder;
    }

    /** The stored string, or null when the key is absent. */
    public String getValue(String key) {
        return preferences.getString(key, null);
    }

    public void putValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The stored string, or "" when the key is absent. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String get(String key) {
        return getString(key);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The stored boolean, false when the key is absent. */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public Task<Object> then(Task<Object> task) {
        // kind 17
        return Tasks.forResult((Object) new ArrayList<>((Collection<?>) holder));
    }
}
