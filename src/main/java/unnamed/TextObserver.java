/*
 * Observer that writes the newest analysis record into a dashboard TextView as a title line, then
 * the rhythm label and the recording time. Any other value, null included, shows a dash instead.
 * Once the fragment's binding is gone it does nothing, so updates that arrive after the view is
 * torn down are dropped.
 */
package unnamed;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.fragments.HealthVitalsFragment;

/** Shows the latest analysed ECG (its rhythm and when it was recorded) on the dashboard tile. */
public final class TextObserver implements Observer<Object> {
    public final HealthVitalsFragment fragment;
    public final TextView view;

    public TextObserver(HealthVitalsFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onChanged(Object latest) {
        // A null binding means the fragment's view is gone, so nothing is written to the text
        // view.
        if (fragment.binding == null) {
            return;
        }
        // This em dash placeholder stays when latest is not an AnalysisRecord, for example null
        // before any ECG exists.
        String value = "\u2014";
        if (latest instanceof AnalysisRecord) {
            AnalysisRecord record = (AnalysisRecord) latest;
            String label = AnalysisTextFormatter.formatLabel(fragment.context, record.aiCode);
            // The label falls back in order: the text formatted from aiCode, then the stored
            // aiLabel, then the generic unknown string.
            if (label.isEmpty()) {
                label = record.aiLabel != null ? record.aiLabel : fragment.getString(R.string.common_unknown);
            }
            // tsStart goes in as its decimal string, with null as the second argument.
            String when = EntityInserter.formatTimestampLocalized(fragment.context, null, String.valueOf(record.tsStart));
            value = fragment.getString(R.string.ecg_detail_title_with_when, label, when);
        }
        HealthVitalsFragment.setStyledValue(view, fragment.getString(R.string.latest_ecg_title) + "\n", value);
    }
}
