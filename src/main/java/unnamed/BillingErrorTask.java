package unnamed;

import com.renbeza.wellness.companion.navigation.fragments.SupportFragment;

/**
 * Runs on the UI thread when a billing step fails (stage 0 connecting, 1 one-time products, 2
 * subscriptions, 3 purchase flow): the support page hides its overlays and shows the message.
 */
public final class BillingErrorTask implements Runnable {
    public final PurchaseHandler handler;
    public final String message;
    public final int stage;

    public BillingErrorTask(PurchaseHandler handler, String message, int stage) {
        this.handler = handler;
        this.message = message;
        this.stage = stage;
    }

    @Override
    public final void run() {
        CodedWriter writer = (CodedWriter) handler.callback;
        writer.log("Billing failed at stage " + stage + ": " + message);
        if (!((SupportFragment) writer.fragment).isAdded()) {
            return;
        }
        // DispatchRunnable's default kind is the support page's failure toast.
        new DispatchRunnable(writer, 28, message).run();
    }
}
