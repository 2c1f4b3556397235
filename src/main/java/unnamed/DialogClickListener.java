package unnamed;

import android.content.DialogInterface;

/** Dialog button listeners. Built with no argument: closes the dialog (the OK of an information dialog). */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogClickListener() {
        this.kind = -1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
