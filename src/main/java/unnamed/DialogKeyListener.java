package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the ECG explainer leaves it like its back button: not accepted. */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final OnboardingDialogFragment dialog;

    public DialogKeyListener(OnboardingDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
        }
        return true;
    }
}
