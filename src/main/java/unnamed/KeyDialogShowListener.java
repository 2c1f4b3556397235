/*
 * Gives the shown dialog's neutral button a click action that copies the holder's backup key to
 * the clipboard, labelled with the key title string, and then shows a short toast.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renbeza.wellness.companion.R;

/** Gives the generated-key dialog's "copy key" button its action: copy without closing the dialog. */
public final class KeyDialogShowListener implements DialogInterface.OnShowListener {
    public final FragmentHolder holder;
    public final AlertDialog dialog;

    public KeyDialogShowListener(FragmentHolder holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface shown) {
        // This runs in onShow because an AlertDialog's buttons exist only once the dialog is
        // shown.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(view -> {
            Context context = dialog.getContext();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The key is read when the button is clicked, not when the listener is attached.
            clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.backup_key_title), holder.backupKey));
            Toast.makeText(context, R.string.backup_key_copied, Toast.LENGTH_SHORT).show();
        });
    }
}
