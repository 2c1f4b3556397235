package unnamed;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

/**
 * One class covers a chain of billing callbacks, and kind picks the step. Kind 0 stores product
 * details and queries subscriptions, kind 1 stores subscription details and queries subscription
 * purchases, and kind 2 applies those purchases. In onPurchasesUpdated, any kind except 2
 * acknowledges in-app purchases.
 */
public final class BillingCallback implements BillingListener {
    public final int kind;
    public final PurchaseHandler owner;

    public BillingCallback(PurchaseHandler purchaseHandler, int kind) {
        this.kind = kind;
        this.owner = purchaseHandler;
    }

    public void onProductDetails(AckResult ackResult, CodedWriter codedWriter) {
        int kind = this.kind;
        PurchaseHandler purchaseHandler = this.owner;
        switch (kind) {
            case 0:
                // Response code 0 is success. Any other code is mapped, shown through a task on
                // the UI thread, and ends the chain.
                if (ackResult.responseCode != 0) {
                    ((Activity) purchaseHandler.activity).runOnUiThread(new BillingErrorTask(purchaseHandler, Helpers.mapResponseCode(ackResult.responseCode), 1));
                    return;
                }
                for (ProductInfo productInfo : (List<ProductInfo>) codedWriter.items) {
                    ((HashMap) purchaseHandler.productDetails).put(productInfo.productId, productInfo);
                }
                ArrayList arrayList = new ArrayList();
                for (String str : (List<String>) ProductIds.SUBSCRIPTIONS) {
                    ExecutorHolder holder = new ExecutorHolder(7, false);
                    holder.productId = str;
                    holder.productType = "subs";
                    arrayList.add(holder.build());
                }
                // This request carries the subscription IDs, and kind 1 handles its answer.
                CodedWriter request = new CodedWriter(0);
                request.setItems(arrayList);
                ProductList productList = (ProductList) request.items;
                if (productList != null) {
                    PreferenceStore params = new PreferenceStore(request);
                    ((BillingConnection) purchaseHandler.client).queryProductDetails(params, new BillingCallback(purchaseHandler, 1));
                    return;
                }
                Failures.fail("Product list must be set to a non empty list.");
                return;
            default:
                if (ackResult.responseCode != 0) {
                    ((Activity) purchaseHandler.activity).runOnUiThread(new BillingErrorTask(purchaseHandler, Helpers.mapResponseCode(ackResult.responseCode), 2));
                    return;
                }
                for (ProductInfo productInfo2 : (List<ProductInfo>) codedWriter.items) {
                    ((HashMap) purchaseHandler.subscriptionDetails).put(productInfo2.productId, productInfo2);
                }
                BillingConnection connection = (BillingConnection) purchaseHandler.client;
                ModelConfig modelConfig = new ModelConfig();
                modelConfig.value = "subs";
                BillingCallback billingCallback = new BillingCallback(purchaseHandler, 2);
                connection.queryPurchases(modelConfig.build(), billingCallback);
                return;
        }
    }

    @Override
    public void onPurchasesUpdated(AckResult ackResult, List list) {
        int kind = this.kind;
        PurchaseHandler purchaseHandler = this.owner;
        switch (kind) {
            case 2:
                Activity activity = (Activity) purchaseHandler.activity;
                CodedWriter store = (CodedWriter) purchaseHandler.callback;
                // Starts from not subscribed, so an empty list leaves the user unsubscribed.
                purchaseHandler.subscribed = false;
                purchaseHandler.activeProductId = null;
                // Only the first purchase whose first ID is a subscription decides the state,
                // because the loop breaks after it.
                for (Purchase purchase : (List<Purchase>) list) {
                    ArrayList skus = purchase.a();
                    if (skus.isEmpty()) {
                        continue;
                    }
                    String sku = (String) skus.get(0);
                    List subscriptionIds = ProductIds.SUBSCRIPTIONS;
                    if (!subscriptionIds.contains(sku)) {
                        continue;
                    }
                    if (purchase.c.optBoolean("autoRenewing")) {
                        purchaseHandler.subscribed = true;
                        purchaseHandler.activeProductId = sku;
                        String offerToken = null;
                        // Looks up product details first, then falls back to subscription details.
                        ProductInfo productInfo = (ProductInfo) Optional.ofNullable((ProductInfo) ((HashMap) purchaseHandler.productDetails).get(sku)).orElse((ProductInfo) ((HashMap) purchaseHandler.subscriptionDetails).get(sku));
                        if (productInfo != null) {
                            if (ProductIds.IN_APP.contains(sku)) {
                                if (productInfo.getOneTimeOffer() != null) {
                                    offerToken = productInfo.getOneTimeOffer().offerToken;
                                }
                            } else if (subscriptionIds.contains(sku)) {
                                List offers = productInfo.subscriptionOffers;
                                if (offers != null && !offers.isEmpty()) {
                                    ArrayList phases = ((SubscriptionOffer) offers.get(0)).pricing.entries;
                                    if (!phases.isEmpty()) {
                                        offerToken = ((OfferPhase) phases.get(0)).offerToken;
                                    }
                                }
                            }
                        }
                        // Posts the state task only when an offer token was found and a callback
                        // is set.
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
                    break;
                }
                if (store != null) {
                    // Posted after every scan, whether or not a subscription was found.
                    activity.runOnUiThread(new PurchaseStateTask(purchaseHandler, 2));
                }
                return;
            default:
                // A non-zero code or a null list acknowledges nothing.
                if (ackResult.responseCode == 0 && list != null) {
                    for (Purchase purchase2 : (List<Purchase>) list) {
                        ArrayList skus2 = purchase2.a();
                        int size = skus2.size();
                        int index = 0;
                        while (index < size) {
                            String str = (String) skus2.get(index);
                            index++;
                            if (ProductIds.IN_APP.contains(str)) {
                                String token = purchase2.b();
                                if (token == null) {
                                    // A missing token stops acknowledgement of all remaining
                                    // purchases.
                                    Failures.fail("Purchase token must be set");
                                    return;
                                }
                                ModelConfig modelConfig = new ModelConfig();
                                modelConfig.value = token;
                                BillingConnection connection = (BillingConnection) purchaseHandler.client;
                                // Sends one acknowledgement for each in-app ID listed on the
                                // purchase.
                                connection.acknowledgePurchase(modelConfig, new SimpleCallback(0));
                            }
                        }
                    }
                }
                return;
        }
    }
}
