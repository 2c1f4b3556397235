package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The AppCompat alert dialog an {@link AlertDialogBuilder} creates. */
public class AlertDialog2 extends AlertDialog {
    public AlertDialog2(Context context) {
        super(context);
    }
}
