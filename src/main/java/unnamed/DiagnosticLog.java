package unnamed;

import android.util.Log;

/**
 * Outlined throws: report = the NullPointerException of a view binding missing a required view,
 * error and logWithPrefix = IllegalStateException.
 */
public final class DiagnosticLog {
    /** The instance role: notes the subject it is given. */
    public void report(Object subject) {
        Log.d("DiagnosticLog", String.valueOf(subject));
    }

    public static void report(String message) {
        throw new NullPointerException(message);
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void logWithPrefix(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }
}
