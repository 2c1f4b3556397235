package unnamed;

import com.renbeza.wellness.companion.navigation.fragments.SupportFragment;

/**
 * One step of the support page's re-check after a purchase flow: asks the store again for the
 * subscription and schedules the next step (SupportFragment.startCountdown ends it after the last).
 */
public final class StatusCheckRunnable implements Runnable {
    public final int step;
    public final int lastStep;
    public final SupportFragment fragment;

    public StatusCheckRunnable(int step, int lastStep, SupportFragment fragment) {
        this.step = step;
        this.lastStep = lastStep;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (!fragment.countdownActive || fragment.billingManager == null) {
            return;
        }
        if (step <= lastStep) {
            fragment.billingManager.refreshPurchases();
        }
        fragment.startCountdown(step + 1);
    }
}
