/*
 * Chains Billing library queries for a PurchaseHandler. Stored in-app details trigger a
 * subscription details query, and that triggers a subscription purchases query whose result sets
 * the handler's subscribed flag and active product. Each step creates the next callback with the
 * next kind, and a failed query is reported on the UI thread through BillingErrorTask. The steps
 * share the handler's activity, billingClient, callback, the productDetails and
 * subscriptionDetails maps, and the subscribed and activeProductId fields.
 */
package unnamed;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

/**
 * One class covers a chain of billing callbacks, and kind picks the step. Kind 0 stores product
 * details and queries subscriptions, kind 1 stores subscription details and queries subscription
 * purchases, and kind 2 applies those purchases. In onPurchasesUpdated, any kind except 2
 * acknowledges in-app purchases. Kind 2 answers the purchase query, kind 3 is the listener that
 * hears how a purchase flow ended.
 */
public final class BillingCallback implements ProductDetailsResponseListener, PurchasesResponseListener, PurchasesUpdatedListener {
    /**
     * Set once at construction, so each instance serves exactly one step.
     */
    public final int kind;
    /**
     * Handler whose client, activity, detail maps and subscription fields every step reads or
     * updates.
     */
    public final PurchaseHandler owner;

    public BillingCallback(PurchaseHandler purchaseHandler, int kind) {
        this.kind = kind;
        this.owner = purchaseHandler;
    }

    @Override
    public void onProductDetailsResponse(BillingResult ackResult, QueryProductDetailsResult codedWriter) {
        int kind = this.kind;
        PurchaseHandler purchaseHandler = this.owner;
        // Kind 0 takes the first branch; kind 1 and every other kind take default.
        switch (kind) {
            case 0:
                // Response code 0 is the library's OK. Any other code stops the chain here, and
                // the mapped message is posted to the UI thread tagged 1.
                if (ackResult.getResponseCode() != 0) {
                    ((Activity) purchaseHandler.activity).runOnUiThread(new BillingErrorTask(purchaseHandler, Helpers.mapResponseCode(purchaseHandler.activity, ackResult.getResponseCode()), 1));
                    return;
                }
                // Details are keyed by product ID, so a repeated ID keeps the last details
                // received.
                for (ProductDetails productInfo : codedWriter.getProductDetailsList()) {
                    ((HashMap) purchaseHandler.productDetails).put(productInfo.getProductId(), productInfo);
                }
                ArrayList arrayList = new ArrayList();
                // Builds one product entry of type subs for each ID in ProductIds.SUBSCRIPTIONS.
                for (String str : (List<String>) ProductIds.SUBSCRIPTIONS) {
                    QueryProductDetailsParams.Product.Builder holder = QueryProductDetailsParams.Product.newBuilder();
                    holder.setProductId(str);
                    holder.setProductType("subs");
                    arrayList.add(holder.build());
                }
                QueryProductDetailsParams.Builder request = QueryProductDetailsParams.newBuilder();
                // With no subscription IDs no query is made, and Failures receives the message
                // instead.
                if (!arrayList.isEmpty()) {
                    request.setProductList(arrayList);
                    QueryProductDetailsParams params = request.build();
                    ((BillingClient) purchaseHandler.billingClient).queryProductDetailsAsync(params, new BillingCallback(purchaseHandler, 1));
                    return;
                }
                Failures.throwIllegalArgument("Product list must be set to a non empty list.");
                return;
            default:
                // Kind 1 failure: the same reporting as kind 0, but tagged 2.
                if (ackResult.getResponseCode() != 0) {
                    ((Activity) purchaseHandler.activity).runOnUiThread(new BillingErrorTask(purchaseHandler, Helpers.mapResponseCode(purchaseHandler.activity, ackResult.getResponseCode()), 2));
                    return;
                }
                for (ProductDetails productInfo2 : codedWriter.getProductDetailsList()) {
                    ((HashMap) purchaseHandler.subscriptionDetails).put(productInfo2.getProductId(), productInfo2);
                }
                BillingClient connection = (BillingClient) purchaseHandler.billingClient;
                QueryPurchasesParams.Builder modelConfig = QueryPurchasesParams.newBuilder();
                modelConfig.setProductType("subs");
                BillingCallback billingCallback = new BillingCallback(purchaseHandler, 2);
                // A kind 2 callback receives the result, and onQueryPurchasesResponse routes it
                // on.
                connection.queryPurchasesAsync(modelConfig.build(), billingCallback);
                return;
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult ackResult, List<Purchase> list) {
        // Sends purchase query results through onPurchasesUpdated, so a kind 2 instance handles
        // both entry points with the same branch.
        onPurchasesUpdated(ackResult, list);
    }

    @Override
    public void onPurchasesUpdated(BillingResult ackResult, List list) {
        int kind = this.kind;
        PurchaseHandler purchaseHandler = this.owner;
        switch (kind) {
            case 2:
                Activity activity = (Activity) purchaseHandler.activity;
                CodedWriter store = (CodedWriter) purchaseHandler.callback;
                // Cleared up front, so a list with no subscription purchase leaves the handler
                // unsubscribed.
                purchaseHandler.subscribed = false;
                purchaseHandler.activeProductId = null;
                for (Purchase purchase : (List<Purchase>) list) {
                    List<String> skus = purchase.getProducts();
                    // Only a purchase's first product is considered. Purchases with no products,
                    // or whose first product is not a subscription ID, are skipped.
                    if (skus.isEmpty()) {
                        continue;
                    }
                    String sku = (String) skus.get(0);
                    List subscriptionIds = ProductIds.SUBSCRIPTIONS;
                    if (!subscriptionIds.contains(sku)) {
                        continue;
                    }
                    // An auto-renewing purchase marks its product active. Otherwise the handler is
                    // set unsubscribed and a state task tagged 1 is posted.
                    if (purchase.isAutoRenewing()) {
                        purchaseHandler.subscribed = true;
                        purchaseHandler.activeProductId = sku;
                        String offerToken = null;
                        // Looks in the in-app map first and falls back to the subscription map.
                        // For example, a subscription SKU missing from productDetails is found in
                        // subscriptionDetails.
                        ProductDetails productInfo = (ProductDetails) Optional.ofNullable((ProductDetails) ((HashMap) purchaseHandler.productDetails).get(sku)).orElse((ProductDetails) ((HashMap) purchaseHandler.subscriptionDetails).get(sku));
                        if (productInfo != null) {
                            // The SKU already passed the SUBSCRIPTIONS check, so this branch runs
                            // only for an ID in both lists. Otherwise the first subscription
                            // offer's token is used, provided that offer has at least one pricing
                            // phase.
                            if (ProductIds.IN_APP.contains(sku)) {
                                if (productInfo.getOneTimePurchaseOfferDetails() != null) {
                                    offerToken = productInfo.getOneTimePurchaseOfferDetails().getOfferToken();
                                }
                            } else if (subscriptionIds.contains(sku)) {
                                List offers = productInfo.getSubscriptionOfferDetails();
                                if (offers != null && !offers.isEmpty()) {
                                    List phases = ((ProductDetails.SubscriptionOfferDetails) offers.get(0)).getPricingPhases().getPricingPhaseList();
                                    if (!phases.isEmpty()) {
                                        offerToken = ((ProductDetails.SubscriptionOfferDetails) offers.get(0)).getOfferToken();
                                    }
                                }
                            }
                        }
                        // The state task is posted only when an offer token was found and the
                        // handler has a callback.
                        if (offerToken != null && store != null) {
                            activity.runOnUiThread(new PurchaseStateTask(purchaseHandler, sku, offerToken));
                        }
                    } else {
                        purchaseHandler.subscribed = false;
                        purchaseHandler.activeProductId = null;
                        if (store != null) {
                            activity.runOnUiThread(new PurchaseStateTask(purchaseHandler, 1));
                        }
                    }
                    // Handling ends at the first purchase whose first product is a subscription
                    // ID.
                    break;
                }
                // Posted after the loop whenever the handler has a callback, whether or not any
                // purchase matched.
                if (store != null) {
                    activity.runOnUiThread(new PurchaseStateTask(purchaseHandler, 2));
                }
                return;
            default:
                // Steps other than 2 act only on an OK result with a list. Every product of each
                // purchase is checked, and each in-app product triggers an acknowledgement.
                if (ackResult.getResponseCode() == 0 && list != null) {
                    for (Purchase purchase2 : (List<Purchase>) list) {
                        List<String> skus2 = purchase2.getProducts();
                        int size = skus2.size();
                        int index = 0;
                        while (index < size) {
                            String str = (String) skus2.get(index);
                            index++;
                            if (ProductIds.IN_APP.contains(str)) {
                                String token = purchase2.getPurchaseToken();
                                // A null token ends the whole callback through Failures, so the
                                // remaining purchases are not acknowledged.
                                if (token == null) {
                                    Failures.throwIllegalArgument("Purchase token must be set");
                                    return;
                                }
                                AcknowledgePurchaseParams modelConfig = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                                BillingClient connection = (BillingClient) purchaseHandler.billingClient;
                                // SimpleCallback(0) receives the acknowledgement result.
                                connection.acknowledgePurchase(modelConfig, new SimpleCallback(0));
                            }
                        }
                    }
                }
                return;
        }
    }
}
