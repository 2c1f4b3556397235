/*
 * Shows the watch status line on the settings page from the JSON string it observes; the kind
 * field is not read when the value changes.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.fragments.SettingsFragment;

import org.json.JSONObject;

/**
 * Kind 2: shows the watch's answer to getWatchInfo (model and app version) on the settings page,
 * or that no watch answered.
 */
public final class SettingsObserver implements Observer<String> {
    public final SettingsFragment fragment;
    public final int kind;

    public SettingsObserver(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onChanged(String json) {
        View root = fragment.rootView;
        // Without a root view there is nothing to update, so the value is dropped.
        if (root == null) {
            return;
        }
        TextView status = root.findViewById(R.id.watchStatus);
        // A null value means no watch answered, and the not-connected text is shown instead.
        if (json == null) {
            status.setText(R.string.settings_watch_not_connected);
            return;
        }
        String text;
        try {
            JSONObject info = new JSONObject(json);
            // For {"model":"W1","appVersionName":"2.0"} the text becomes "W1 • 2.0"; without a
            // model the unknown string is used, and an empty version adds nothing.
            text = info.optString("model", fragment.getString(R.string.common_unknown));
            String version = info.optString("appVersionName", "");
            if (!version.isEmpty()) {
                text += " \u2022 " + version;
            }
        } catch (Exception e) {
            // A value that is not valid JSON is shown as it came.
            text = json;
        }
        status.setText(fragment.getString(R.string.settings_watch_status_format, text));
    }
}
