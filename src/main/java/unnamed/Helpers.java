package unnamed;

import com.android.billingclient.api.BillingClient.BillingResponseCode;

import java.util.Objects;

/**
 * Merged name for two static helpers: areEqual (null-safe equality) and mapResponseCode (the text
 * shown for a Play Billing response code).
 */
public final class Helpers {
    private Helpers() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static String mapResponseCode(int code) {
        switch (code) {
            case BillingResponseCode.SERVICE_DISCONNECTED:
                return "Google Play is not connected";
            case BillingResponseCode.OK:
                return "OK";
            case BillingResponseCode.USER_CANCELED:
                return "Cancelled";
            case BillingResponseCode.SERVICE_UNAVAILABLE:
                return "Google Play is unavailable, check the network";
            case BillingResponseCode.BILLING_UNAVAILABLE:
                return "Google Play Billing is not available on this device";
            case BillingResponseCode.ITEM_UNAVAILABLE:
                return "This product is not available";
            case BillingResponseCode.DEVELOPER_ERROR:
                return "Invalid purchase request";
            case BillingResponseCode.ITEM_ALREADY_OWNED:
                return "You already own this product";
            case BillingResponseCode.ITEM_NOT_OWNED:
                return "You do not own this product";
            default:
                return "Error " + code;
        }
    }
}
