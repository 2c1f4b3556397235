/*
 * Runs one step of the ECG screen's onboarding and refresh flow on an EcgFragment, picked by an
 * integer code fixed at construction, so one Runnable class serves several callbacks. Codes 0 and
 * 1 check the stored onboarding flag and then either reveal the screen or leave it, code 2 ends a
 * refresh, and any other code opens the onboarding dialog. The dialog receives two new instances
 * of this class, with codes 0 and 1, as its dismiss and continue actions. Every branch first
 * checks the fragment's binding, so a run after the view is gone does nothing.
 */
package unnamed;

import android.animation.Animator;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.fragments.health.ecg.EcgFragment;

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
        // Codes 0 and 1 do identical work; they differ only in which dialog callback they are
        // attached to.
        switch (action) {
            case 0:
                if (fragment.binding != null) {
                    // With the ecgOnboardingDone2 flag set, the root view goes back to full
                    // opacity and the fragment's background colour; without it, a short toast
                    // shows the must-be-accepted message and the fragment navigates up, leaving
                    // the ECG screen.
                    if (fragment.onboardingPrefs.getBoolean("ecgOnboardingDone2")) {
                        FragmentEcgBinding binding = fragment.binding;
                        if (binding != null) {
                            binding.rootView.setAlpha(1.0f);
                            fragment.binding.rootView.setBackgroundColor(fragment.backgroundColor);
                        }
                    } else {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.ecg_onboarding_must_be_accepted), Toast.LENGTH_SHORT).show();
                        NavHostFragment.findNavController(fragment).navigateUp();
                    }
                }
                return;
            case 1:
                if (fragment.binding != null) {
                    if (fragment.onboardingPrefs.getBoolean("ecgOnboardingDone2")) {
                        FragmentEcgBinding binding = fragment.binding;
                        if (binding != null) {
                            binding.rootView.setAlpha(1.0f);
                            fragment.binding.rootView.setBackgroundColor(fragment.backgroundColor);
                        }
                    } else {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.ecg_onboarding_must_be_accepted), Toast.LENGTH_SHORT).show();
                        NavHostFragment.findNavController(fragment).navigateUp();
                    }
                }
                return;
            case 2: {
                FragmentEcgBinding binding = fragment.binding;
                if (binding != null) {
                    // Makes the refresh button pressable again and stops the spinner animation, if
                    // there is one.
                    binding.btnRefresh.setClickable(true);
                    Animator spinnerAnimator = fragment.spinnerAnimator;
                    if (spinnerAnimator != null) {
                        spinnerAnimator.cancel();
                    }
                }
                return;
            }
            default:
                if (fragment.isAdded() && fragment.binding != null) {
                    FragmentManager fm = fragment.getParentFragmentManager();
                    // The tag lookup stops repeated runs from adding a second dialog while one is
                    // already attached.
                    if (fm.findFragmentByTag("ecg_onboarding") == null) {
                        OnboardingDialogFragment dialog = new OnboardingDialogFragment();
                        dialog.onDismissAction = new EcgOnboardingAction(fragment, 0);
                        dialog.onContinueAction = new EcgOnboardingAction(fragment, 1);
                        // Adds the dialog and executes the transaction right away.
                        dialog.showNow(fm, "ecg_onboarding");
                    }
                }
                return;
        }
    }
}
