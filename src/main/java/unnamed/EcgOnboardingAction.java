package unnamed;

import android.animation.Animator;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.fragments.health.ecg.EcgFragment;
import com.google.android.material.button.MaterialButton;

public final class EcgOnboardingAction implements Runnable {
    public final int action;
    public final EcgFragment fragment;

    public EcgOnboardingAction(EcgFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int action = this.action;
        EcgFragment fragment = this.fragment;
        switch (action) {
            case 0:
                if (fragment.binding != null) {
                    if (fragment.onboardingPrefs.getBoolean("ecgOnboardingDone2")) {
                        EcgBinding binding = fragment.binding;
                        if (binding != null) {
                            ((ConstraintLayout) binding.root).setAlpha(1.0f);
                            ((ConstraintLayout) fragment.binding.root).setBackgroundColor(fragment.backgroundColor);
                        }
                    } else {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.ecg_onboarding_must_be_accepted), 0).show();
                        NavigationHelper.navigateBack(fragment);
                    }
                }
                return;
            case 1:
                if (fragment.binding != null) {
                    if (fragment.onboardingPrefs.getBoolean("ecgOnboardingDone2")) {
                        EcgBinding binding = fragment.binding;
                        if (binding != null) {
                            ((ConstraintLayout) binding.root).setAlpha(1.0f);
                            ((ConstraintLayout) fragment.binding.root).setBackgroundColor(fragment.backgroundColor);
                        }
                    } else {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.ecg_onboarding_must_be_accepted), 0).show();
                        NavigationHelper.navigateBack(fragment);
                    }
                }
                return;
            case 2: {
                EcgBinding binding = fragment.binding;
                if (binding != null) {
                    ((MaterialButton) binding.continueButton).setClickable(true);
                    Animator spinnerAnimator = fragment.spinnerAnimator;
                    if (spinnerAnimator != null) {
                        spinnerAnimator.cancel();
                    }
                }
                return;
            }
            default:
                if (fragment.isAdded() && fragment.binding != null) {
                    l30 fm = fragment.getParentFragmentManager();
                    if (fm.D("ecg_onboarding") == null) {
                        OnboardingDialogFragment dialog = new OnboardingDialogFragment();
                        dialog.onDismissAction = new EcgOnboardingAction(fragment, 0);
                        dialog.onContinueAction = new EcgOnboardingAction(fragment, 1);
                        dialog.dismissed = false;
                        dialog.shownByMe = true;
                        // Adds the dialog and executes the transaction right away.
                        TransactionRecord transaction = new TransactionRecord(fm);
                        transaction.reorderingAllowed = true;
                        transaction.addOperation(0, dialog, "ecg_onboarding", 1);
                        if (!transaction.addToBackStack) {
                            transaction.allowAddToBackStack = false;
                            transaction.manager.z(transaction, false);
                        } else {
                            StateErrors.fail("This transaction is already being added to the back stack");
                        }
                    }
                }
                return;
        }
    }
}
