// Stand-in for the Google Play Store's side of Play Billing, which cannot run here: the products
// set up for this app (with their prices) and the purchases the store holds for this user. The
// store starts with no purchase; only a test's own call to recordPurchase adds one, and nothing in
// the app can.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PlayStoreStandIn {
    static final Map<String, ProductDetails> CATALOGUE = new LinkedHashMap<>();
    static final List<Purchase> PURCHASES = new ArrayList<>();

    static {
        add(new ProductDetails("support_monthly", BillingClient.ProductType.SUBS, "Monthly support", null,
                Collections.singletonList(new ProductDetails.SubscriptionOfferDetails("offer-support_monthly-base",
                        new ProductDetails.PricingPhases(Collections.singletonList(
                                new ProductDetails.PricingPhase("$1.99", "P1M")))))));
        add(new ProductDetails("support_one_time", BillingClient.ProductType.INAPP, "One-time support",
                new ProductDetails.OneTimePurchaseOfferDetails("$4.99", "offer-support_one_time"), null));
    }

    private PlayStoreStandIn() {
    }

    private static void add(ProductDetails details) {
        CATALOGUE.put(details.productId, details);
    }

    /** The catalogue entry of this id and type, or null. */
    static ProductDetails find(String productId, String productType) {
        ProductDetails details = CATALOGUE.get(productId);
        return details != null && details.productType.equals(productType) ? details : null;
    }

    static synchronized List<Purchase> purchasesOfType(String productType) {
        List<Purchase> out = new ArrayList<>();
        for (Purchase purchase : PURCHASES) {
            if (purchase.productType.equals(productType)) {
                out.add(purchase);
            }
        }
        return out;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (Purchase purchase : PURCHASES) {
            if (purchase.purchaseToken.equals(purchaseToken)) {
                purchase.acknowledged = true;
                return true;
            }
        }
        return false;
    }

    /** For tests only: records that this user bought a catalogue product. */
    public static synchronized Purchase recordPurchase(String productId, boolean autoRenewing) {
        ProductDetails details = CATALOGUE.get(productId);
        if (details == null) {
            throw new IllegalArgumentException("Not in the catalogue: " + productId);
        }
        Purchase purchase = new Purchase(productId, details.productType, UUID.randomUUID().toString(), autoRenewing);
        PURCHASES.add(purchase);
        return purchase;
    }

    /** For tests only: forgets every recorded purchase. */
    public static synchronized void clearPurchases() {
        PURCHASES.clear();
    }

    public static synchronized boolean isAcknowledged(String purchaseToken) {
        for (Purchase purchase : PURCHASES) {
            if (purchase.purchaseToken.equals(purchaseToken)) {
                return purchase.acknowledged;
            }
        }
        return false;
    }
}
