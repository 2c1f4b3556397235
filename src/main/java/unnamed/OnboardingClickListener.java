package unnamed;

import android.view.View;

/**
 * Buttons of the ECG explainer: 0 back (leaves without accepting), 1 continue (accepted: stored as
 * "ecgOnboardingDone2", the hub is shown), 2..4 the reference links.
 */
public final class OnboardingClickListener implements View.OnClickListener {
    public final OnboardingDialogFragment dialog;
    public final int kind;

    public OnboardingClickListener(OnboardingDialogFragment dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // onDismiss runs the dismiss action (toast, back) since nothing was accepted.
                dialog.dismiss();
                return;
            case 1:
                dialog.prefs.putBoolean("ecgOnboardingDone2", true);
                dialog.dismissedByAction = true;
                dialog.dismiss();
                if (dialog.onContinueAction != null) {
                    dialog.onContinueAction.run();
                }
                return;
            default:
                dialog.openLink(ActivityClickListener.LINKS[kind - 2]);
        }
    }
}
