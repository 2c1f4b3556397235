/*
 * Passes Play services task results and pull-to-refresh events to the dashboard fragment, and kind
 * picks which role an instance plays. The success and failure callbacks touch views only while
 * fragment.binding is non-null, so a result that arrives after the view is gone is dropped.
 * onComplete clears the fragment's syncInProgress flag and stops the refresh indicators. Pull to
 * refresh starts a new sync through syncVitals.
 */
package unnamed;

import android.text.format.DateUtils;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.fragments.HealthVitalsFragment;

import java.nio.charset.StandardCharsets;

/**
 * The dashboard's sync callbacks. 0: the watch answered getWatchInfo (its info is shown);
 * 1: getWatchInfo failed; 2: the vitals data item reached the watch (the sync time is shown);
 * 3: the data item failed; 4: all calls of the sync have finished; 5: pull to refresh.
 */
public final class HealthVitalsListener implements OnSuccessListener<Object>, OnFailureListener,
        OnCompleteListener<Object>, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "HealthVitals";

    public final HealthVitalsFragment fragment;
    public final int kind;

    public HealthVitalsListener(HealthVitalsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        if (fragment.binding == null) {
            return;
        }
        if (kind == 0) {
            // Watch info that arrives as raw bytes is decoded as UTF-8. Any other result goes
            // through String.valueOf, which gives "null" for a null result.
            fragment.showDeviceInfo(result instanceof byte[]
                    ? new String((byte[]) result, StandardCharsets.UTF_8) : String.valueOf(result));
        } else {
            // Any kind other than 0 is treated as the data-item success here. It shows the current
            // time, not a time taken from the result.
            String when = DateUtils.formatDateTime(fragment.context, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
            fragment.binding.deviceSync.setText(fragment.context.getString(R.string.last_synced_s, when));
        }
    }

    @Override
    public final void onFailure(Exception e) {
        // Logged for every kind. Only kind 1 is named getWatchInfo; all other kinds are reported
        // as the vitals data item.
        Log.w(TAG, (kind == 1 ? "getWatchInfo" : "vitals data item") + " failed: " + e);
        if (kind == 1 && fragment.binding != null) {
            fragment.binding.deviceInfo.setText(fragment.context.getString(R.string.replace_string,
                    fragment.context.getString(R.string.common_unknown)));
        }
    }

    @Override
    public final void onComplete(Task<Object> task) {
        // Cleared before the binding check, so the flag resets even after the view is gone.
        fragment.syncInProgress = false;
        if (fragment.binding != null) {
            fragment.binding.swipeRefresh.setRefreshing(false);
        }
        fragment.stopRefreshAnimation();
    }

    @Override
    public final void onRefresh() {
        fragment.syncVitals();
    }
}
