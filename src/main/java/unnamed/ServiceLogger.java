package unnamed;

import android.util.Log;

/**
 * Library copy: Play Core's logger of a service connection, tagged with the service's name.
 */
public final class ServiceLogger {
    public final String tag;

    public ServiceLogger(String tag) {
        this.tag = tag;
    }

    public final void debug(String message) {
        Log.d("PlayCore", tag + " : " + message);
    }
}
