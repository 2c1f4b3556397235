package unnamed;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Merged name. Kind 0: the listener of a purchase acknowledgement, which notes a failure. The
 * static reportUnsupported throws for map operations a container does not support.
 */
public final class SimpleCallback implements AcknowledgePurchaseResponseListener {
    public final int kind;

    public SimpleCallback(int kind) {
        this.kind = kind;
    }

    public static void reportUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        if (result.getResponseCode() != 0) {
            Log.w("Billing", "Acknowledgement failed: " + result.getResponseCode());
        }
    }
}
