package unnamed;

import android.os.Trace;

/**
 * Library copy: androidx.tracing's check whether tracing is on (API 29).
 */
public final class TraceCompat {
    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
