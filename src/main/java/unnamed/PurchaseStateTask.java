package unnamed;

import com.renbeza.wellness.companion.navigation.fragments.SupportFragment;

/**
 * Posted on the UI thread by BillingCallback kind 2: (handler, sku, offerToken) an active
 * subscription was found, (handler, 1) none is active, (handler, 2) the purchase check ended and
 * the support page shows the state.
 */
public final class PurchaseStateTask implements Runnable {
    public final PurchaseHandler handler;
    public final int kind;
    public final String sku;
    public final String offerToken;

    public PurchaseStateTask(PurchaseHandler handler, String sku, String offerToken) {
        this.handler = handler;
        this.kind = 0;
        this.sku = sku;
        this.offerToken = offerToken;
    }

    public PurchaseStateTask(PurchaseHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
        this.sku = null;
        this.offerToken = null;
    }

    @Override
    public final void run() {
        CodedWriter writer = (CodedWriter) handler.callback;
        switch (kind) {
            case 0:
                writer.log("Active subscription: " + sku + " (offer " + offerToken + ")");
                return;
            case 1:
                writer.log("No active subscription");
                return;
            default:
                SupportFragment fragment = (SupportFragment) writer.fragment;
                if (!fragment.isAdded() || fragment.getView() == null) {
                    return;
                }
                fragment.setStatusCheckVisible(false);
                fragment.updateSubscriptionUi();
        }
    }
}
