// Stand-in for com.android.billingclient.api.ProductDetails of Google Play Billing: one product of
// the store's catalogue (PlayStoreStandIn), with its one-time offer or its subscription offers.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Holds the values handed to its constructor, where the library parses them from the store's JSON.
 * The product type is stored, but there is no counterpart to the library's `getProductType`.
 */
public final class ProductDetails {
    final String productId;
    final String productType;
    final String name;
    final OneTimePurchaseOfferDetails oneTimeOffer;
    final List<SubscriptionOfferDetails> subscriptionOffers;

    ProductDetails(String productId, String productType, String name,
                   OneTimePurchaseOfferDetails oneTimeOffer, List<SubscriptionOfferDetails> subscriptionOffers) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        this.oneTimeOffer = oneTimeOffer;
        this.subscriptionOffers = subscriptionOffers;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    /** Null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    /** Null for a one-time product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffers;
    }

    public static final class OneTimePurchaseOfferDetails {
        final String formattedPrice;
        final String offerToken;

        OneTimePurchaseOfferDetails(String formattedPrice, String offerToken) {
            this.formattedPrice = formattedPrice;
            this.offerToken = offerToken;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }

    public static final class SubscriptionOfferDetails {
        final String offerToken;
        final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        final List<PricingPhase> phases;

        PricingPhases(List<PricingPhase> phases) {
            this.phases = Collections.unmodifiableList(phases);
        }

        public List<PricingPhase> getPricingPhaseList() {
            return phases;
        }
    }

    /**
     * The billing period is stored but has no getter here, unlike the library's
     * `getBillingPeriod`.
     */
    public static final class PricingPhase {
        final String formattedPrice;
        final String billingPeriod;

        PricingPhase(String formattedPrice, String billingPeriod) {
            this.formattedPrice = formattedPrice;
            this.billingPeriod = billingPeriod;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
