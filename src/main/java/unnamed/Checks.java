package unnamed;

import android.util.Log;

/**
 * Outlined checks: warn logs a warning and lets the caller go on, fail throws IllegalStateException.
 */
public final class Checks {
    private Checks() {
    }

    public static void warn(String message) {
        Log.w("Checks", message);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
