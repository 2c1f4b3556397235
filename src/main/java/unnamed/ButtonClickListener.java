/*
 * One listener class serves every history button, and the kind set at construction picks the
 * action. Every filter change goes through setFilter, which stores the FilterState on the activity
 * and reapplies it. The filter dialog either builds a notes filter directly or opens a second list
 * whose values come from the loaded records and their cache entries. Delete-all is submitted to
 * the activity's executor as EcgHistoryTask kind 1, and only after the user confirms.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgHistoryActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Buttons of the ECG history: 0 back, 1 filter (dialog_history_filter, then the day, result or
 * profile to keep), 2 clear the filter, 3 re-scan all recordings, 4 delete all (after asking).
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final EcgHistoryActivity activity;
    public final int kind;

    public ButtonClickListener(EcgHistoryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                showFilterDialog();
                return;
            case 2:
                // FILTER_NONE with no value or label resets the list to all recordings.
                setFilter(new FilterState(EcgHistoryActivity.FILTER_NONE, 0L, null, null));
                return;
            case 3:
                activity.reloadFiles(true);
                return;
            // Kind 4, and any kind above 3, lands here.
            default:
                AlertDialogBuilder confirm = new AlertDialogBuilder(activity);
                confirm.setTitle(R.string.history_delete_all_title);
                confirm.setMessage(R.string.history_delete_all_message);
                confirm.setNegativeButton(R.string.common_cancel, null);
                confirm.setPositiveButton(R.string.common_delete, (dialog, which) -> activity.executor.submit(new EcgHistoryTask(activity, 1)));
                confirm.show();
        }
    }

    public final void setFilter(FilterState filter) {
        activity.filter = filter;
        activity.applyFilter(true);
    }

    private void showFilterDialog() {
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_history_filter, null);
        RadioGroup modes = content.findViewById(R.id.rgFilterMode);
        EditText notes = content.findViewById(R.id.etFilterNotes);
        int[] modeIds = {R.id.optFilterDate, R.id.optFilterClassification, R.id.optFilterProfile, R.id.optFilterNotes};
        // FILTER_NONE preselects the date option at index 0; otherwise the index is mode minus 1,
        // so mode 1 gives date and mode 4 gives notes. The mode must be FILTER_NONE or 1 to 4 to
        // stay inside the array.
        modes.check(modeIds[activity.filter.mode == EcgHistoryActivity.FILTER_NONE ? 0 : activity.filter.mode - 1]);
        // The earlier text is refilled only when the current filter is a notes filter.
        if (activity.filter.mode == 4) {
            notes.setText(activity.filter.text);
        }
        // The visibility is set once here because the listener fires only on later changes.
        notes.setVisibility(modes.getCheckedRadioButtonId() == R.id.optFilterNotes ? View.VISIBLE : View.GONE);
        modes.setOnCheckedChangeListener((group, checkedId) -> notes.setVisibility(checkedId == R.id.optFilterNotes ? View.VISIBLE : View.GONE));
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.history_filter_title);
        builder.params.view = content;
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
            int checked = modes.getCheckedRadioButtonId();
            if (checked == R.id.optFilterNotes) {
                String text = notes.getText().toString().trim();
                // The trimmed text serves as both value and label; an empty string is accepted as
                // is.
                setFilter(new FilterState(4, 0L, text, text));
            } else {
                // Date maps to 1 and classification to 2; any other choice, including none, maps
                // to profile 3.
                showValueChooser(checked == R.id.optFilterDate ? 1 : checked == R.id.optFilterClassification ? 2 : 3);
            }
        });
        builder.show();
    }

    /** The days, results or profiles of the listed recordings, newest first; the one picked filters. */
    private void showValueChooser(int mode) {
        // Insertion order follows the records, and putIfAbsent keeps the first record seen for
        // each label. For example, two recordings on one day give one date choice.
        LinkedHashMap<String, FilterState> choices = new LinkedHashMap<>();
        for (EcgRecord record : activity.records) {
            CacheEntryKey entry = activity.entriesByKey.get(record.key);
            // Records with no cache entry yield no choice.
            if (entry == null) {
                continue;
            }
            if (mode == 1) {
                choices.putIfAbsent(entry.dateText, new FilterState(1, entry.dayMillis, null, entry.dateText));
            } else if (mode == 2) {
                choices.putIfAbsent(entry.label, new FilterState(2, 0L, entry.label, entry.label));
            } else {
                // Profiles are keyed by name, so two profiles with the same name collapse into the
                // first one's id.
                choices.putIfAbsent(entry.profileName, new FilterState(3, entry.profileId, null, entry.profileName));
            }
        }
        // With nothing to offer, only a toast appears and no list dialog is shown.
        if (choices.isEmpty()) {
            Toast.makeText(activity, R.string.history_filter_nothing, Toast.LENGTH_SHORT).show();
            return;
        }
        // States and labels come from the same map in the same order, so the picked index selects
        // the matching state.
        ArrayList<FilterState> states = new ArrayList<>(choices.values());
        String[] labels = new String[states.size()];
        int i = 0;
        for (Map.Entry<String, FilterState> choice : choices.entrySet()) {
            labels[i++] = choice.getKey();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.history_filter_title)
                .setItems(labels, (dialog, which) -> setFilter(states.get(which)))
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }
}
