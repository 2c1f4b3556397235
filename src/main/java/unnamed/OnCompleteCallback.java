package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.renbeza.wellness.companion.navigation.fragments.HealthVitalsFragment;

/** A failed watch message of the dashboard: logged, and handed on to the task the dashboard waits on. */
public final class OnCompleteCallback implements OnFailureListener {
    public final HealthVitalsFragment fragment;
    public final SettableTaskSource tcs;
    public final String path;
    public final byte[] payload;

    public OnCompleteCallback(HealthVitalsFragment fragment, SettableTaskSource tcs, String path, byte[] payload) {
        this.fragment = fragment;
        this.tcs = tcs;
        this.path = path;
        this.payload = payload;
    }

    @Override
    public final void onFailure(Exception e) {
        Log.w("HealthVitals", "Watch message " + path + " (" + payload.length + " bytes) failed: " + e);
        tcs.setException(e);
    }
}
