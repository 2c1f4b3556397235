// Stand-in for com.android.billingclient.api.BillingClient of Google Play Billing, whose Play Store
// service cannot run here. It connects at once, answers product queries from PlayStoreStandIn's
// catalogue and purchase queries from the purchases recorded there (none unless a test recorded
// one), acknowledges recorded purchases, and ends every purchase flow without a purchase, as when
// the user leaves the Play purchase sheet. Answers arrive on the main thread, after the call.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean connected;

    BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored here; the real builder keeps it to bind to the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private BillingResult notConnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected");
    }

    /**
     * Unlike the real client, which binds to the Play Store service and can fail or later
     * disconnect, this one is connected at once, always answers OK and never calls
     * onBillingServiceDisconnected.
     */
    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public boolean isReady() {
        return connected;
    }

    public void endConnection() {
        connected = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!connected) {
            BillingResult disconnected = notConnected();
            main.post(() -> listener.onProductDetailsResponse(disconnected, new QueryProductDetailsResult(new ArrayList<>())));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = PlayStoreStandIn.find(product.productId, product.productType);
            if (details != null) {
                found.add(details);
            }
        }
        main.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), new QueryProductDetailsResult(found)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!connected) {
            BillingResult disconnected = notConnected();
            main.post(() -> listener.onQueryPurchasesResponse(disconnected, new ArrayList<>()));
            return;
        }
        List<Purchase> purchases = PlayStoreStandIn.purchasesOfType(params.productType);
        main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult answer;
        if (!connected) {
            answer = notConnected();
        } else if (PlayStoreStandIn.acknowledge(params.purchaseToken)) {
            answer = result(BillingResponseCode.OK, "");
        } else {
            answer = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token");
        }
        main.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    /**
     * Checks the request as the store would; a valid one "launches" the purchase flow, which ends
     * with the user leaving it: the listener hears USER_CANCELED and no purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return notConnected();
        }
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            ProductDetails details = item.productDetails;
            if (PlayStoreStandIn.find(details.productId, details.productType) == null) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE, "Unknown product " + details.productId);
            }
            if (ProductType.SUBS.equals(details.productType)) {
                boolean offerFound = false;
                for (ProductDetails.SubscriptionOfferDetails offer : details.subscriptionOffers) {
                    offerFound |= offer.offerToken.equals(item.offerToken);
                }
                if (!offerFound) {
                    return result(BillingResponseCode.DEVELOPER_ERROR, "Offer token is required for subscriptions");
                }
            }
        }
        // No purchase sheet is shown, unlike the real flow; the listener always hears
        // USER_CANCELED with a null list, so no purchase can come from here.
        main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "The purchase flow ended without a purchase"), null));
        return result(BillingResponseCode.OK, "");
    }
}
