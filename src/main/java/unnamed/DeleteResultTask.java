/*
 * Built with three counts taken after a delete-all, then run on the UI thread to show them in a
 * toast and refresh the history list.
 */
package unnamed;

import android.widget.Toast;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgHistoryActivity;

/** On the UI thread after "delete all": says what was deleted and shows the (now empty) list. */
public final class DeleteResultTask implements Runnable {
    public final EcgHistoryActivity activity;
    public final int deletedFiles;
    public final int failedFiles;
    public final int deletedRows;

    public DeleteResultTask(EcgHistoryActivity activity, int deletedFiles, int failedFiles, int deletedRows) {
        this.activity = activity;
        this.deletedFiles = deletedFiles;
        this.failedFiles = failedFiles;
        this.deletedRows = deletedRows;
    }

    @Override
    public final void run() {
        // A single failed file switches to the failure text, which reports only the failed count;
        // with none, both deletion counts are shown, so 3 files and 5 rows give the deleted text
        // filled with 3 and 5.
        String message = failedFiles > 0
                ? activity.getString(R.string.history_delete_failed_format, failedFiles)
                : activity.getString(R.string.history_deleted_format, deletedFiles, deletedRows);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        // Runs after the toast, so the list is reread once the deletion is over.
        activity.reloadFiles(false);
    }
}
