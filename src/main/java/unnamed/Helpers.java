/*
 * Holds two unrelated static helpers. areEqual uses Objects.equals, so two nulls count as equal
 * and a single null does not. mapResponseCode turns a Play Billing response code into a localized
 * message.
 */
package unnamed;

import android.content.Context;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.renbeza.wellness.companion.R;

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

    /**
     * The Context is used only to resolve string resources, so the message follows the app's
     * current locale.
     */
    public static String mapResponseCode(Context context, int code) {
        switch (code) {
            case BillingResponseCode.SERVICE_DISCONNECTED:
                return context.getString(R.string.billing_service_disconnected);
            case BillingResponseCode.OK:
                return context.getString(R.string.common_ok);
            case BillingResponseCode.USER_CANCELED:
                return context.getString(R.string.billing_user_canceled);
            case BillingResponseCode.SERVICE_UNAVAILABLE:
                return context.getString(R.string.billing_service_unavailable);
            case BillingResponseCode.BILLING_UNAVAILABLE:
                return context.getString(R.string.billing_unavailable);
            case BillingResponseCode.ITEM_UNAVAILABLE:
                return context.getString(R.string.billing_item_unavailable);
            case BillingResponseCode.DEVELOPER_ERROR:
                return context.getString(R.string.billing_developer_error);
            case BillingResponseCode.ITEM_ALREADY_OWNED:
                return context.getString(R.string.billing_item_already_owned);
            case BillingResponseCode.ITEM_NOT_OWNED:
                return context.getString(R.string.billing_item_not_owned);
            default:
                // Codes without their own case, such as ERROR, fall back to the generic error text
                // plus the number. For example, code 6 gives the error string, a space and "6".
                return context.getString(R.string.common_error) + " " + code;
        }
    }
}
