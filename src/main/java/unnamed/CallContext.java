package unnamed;

import android.util.Log;

/**
 * Library copy: Play Core's logger of a service connection, tagged with the service's name.
 */
public final class CallContext {
    public final String tag;

    public CallContext(String tag) {
        this.tag = tag;
    }

    public final void debug(String message) {
        Log.d("PlayCore", tag + " : " + message);
    }
}
