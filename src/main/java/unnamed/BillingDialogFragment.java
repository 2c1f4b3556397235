/*
 * Builds the confirm dialog from the "mode" argument. It picks the first id of the matching
 * product list, looks up its details through purchaseHandler, fills in the title and price, and
 * hands the id to launchPurchase on confirm. The caller must set purchaseHandler before the view
 * is created.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.renbeza.wellness.companion.R;

import java.util.List;

/**
 * Asks the user to confirm the monthly subscription (mode "subs") or the one-time payment (mode
 * "inapp"), showing the product and its price, and starts the Play purchase flow on confirm.
 */
public final class BillingDialogFragment extends DialogFragment {
    public PurchaseHandler purchaseHandler;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_billing, container, false);
        // The handler is not kept across re-creation; without it there is nothing to buy with.
        if (purchaseHandler == null) {
            dismissAllowingStateLoss();
            return view;
        }
        // A missing "mode" means a subscription; any value other than SUBS selects the first
        // in-app product.
        String mode = requireArguments().getString("mode", BillingClient.ProductType.SUBS);
        String productId = BillingClient.ProductType.SUBS.equals(mode) ? ProductIds.SUBSCRIPTIONS.get(0) : ProductIds.IN_APP.get(0);
        ProductDetails details = purchaseHandler.findProduct(productId);
        TextView title = view.findViewById(R.id.billingDialogTitle);
        TextView price = view.findViewById(R.id.billingDialogPrice);
        // When no details are found, the title falls back to the raw product id and the price
        // stays blank.
        title.setText(details != null ? details.getName() : productId);
        price.setText(priceOf(details));
        view.findViewById(R.id.billingDialogConfirm).setOnClickListener(v -> {
            // The dialog is dismissed before the purchase flow starts.
            dismiss();
            purchaseHandler.launchPurchase(productId);
        });
        view.findViewById(R.id.billingDialogCancel).setOnClickListener(v -> dismiss());
        return view;
    }

    /**
     * Prefers the one-time offer price. Otherwise it uses the first pricing phase of the first
     * subscription offer, and any missing level gives an empty string.
     */
    private static String priceOf(ProductDetails details) {
        if (details == null) {
            return "";
        }
        if (details.getOneTimePurchaseOfferDetails() != null) {
            return details.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty() || offers.get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {
            return "";
        }
        return offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
    }
}
