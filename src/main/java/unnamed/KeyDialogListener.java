/*
 * Handles the generated-key dialog's buttons: kind 5 passes the holder's timestamp to its key
 * callback, while any other kind clears the holder's stored key.
 */
package unnamed;

import android.content.DialogInterface;

/** Buttons of the generated-key dialog (ClickHandler kind 2): 4 cancel, 5 "I wrote it down". */
public final class KeyDialogListener implements DialogInterface.OnClickListener {
    public final FragmentHolder holder;
    public final int kind;

    public KeyDialogListener(FragmentHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 5) {
            holder.keyCallback.onKeyReady(holder.timestamp);
        } else {
            // Any kind other than 5 reaches this branch, not only 4.
            holder.backupKey = null;
        }
    }
}
