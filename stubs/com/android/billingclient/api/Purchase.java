// Stand-in for com.android.billingclient.api.Purchase of Google Play Billing: a purchase the store
// holds for this user. Only PlayStoreStandIn.recordPurchase (a test's own call) creates one.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    final String productId;
    final String productType;
    final String purchaseToken;
    final boolean autoRenewing;
    boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken, boolean autoRenewing) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.autoRenewing = autoRenewing;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
