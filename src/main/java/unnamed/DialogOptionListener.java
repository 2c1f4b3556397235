/*
 * One class serves both buttons of the update-ready dialog; the action is chosen by the kind it
 * was built with, never by the which argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.renbeza.wellness.companion.MainActivity;

/** Buttons of the "update ready" dialog: 1 restarts into the downloaded update, 0 (later) closes the dialog. */
public final class DialogOptionListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public DialogOptionListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            // The client is held as a plain Object; when it is null nothing happens and the dialog
            // stays open.
            AppUpdateManager client = (AppUpdateManager) activity.appUpdateManager.updateClient;
            if (client != null) {
                client.completeUpdate();
            }
        } else {
            // Any kind other than 1 just closes the dialog.
            dialog.dismiss();
        }
    }
}
