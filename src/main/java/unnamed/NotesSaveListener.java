/*
 * On a click of the notes dialog, reads the typed notes and queues a TaskRunnable of kind 4 on the
 * activity's executor, keyed by the session id from AnalysisTask.sessionIdOf, so the store does
 * not run in the click handler.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.renbeza.wellness.companion.navigation.activities.ecg.EcgDetailActivity;

/** Kind 0: "Save" of the notes dialog; the notes are stored with the recording (TaskRunnable 4). */
public final class NotesSaveListener implements DialogInterface.OnClickListener {
    public final EcgDetailActivity activity;
    public final int kind;
    public final EditText input;

    public NotesSaveListener(EcgDetailActivity activity, int kind, EditText input) {
        this.activity = activity;
        this.kind = kind;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null getText gives "" instead of a NullPointerException, and the trim means notes of
        // only spaces are stored as "".
        String notes = input.getText() == null ? "" : input.getText().toString().trim();
        activity.executor.submit(new TaskRunnable(activity, AnalysisTask.sessionIdOf(activity), notes, 4));
    }
}
