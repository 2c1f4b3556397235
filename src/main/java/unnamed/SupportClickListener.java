/*
 * Routes a tap on a support-page button by kind: it opens the website, shows the billing dialog
 * for a subscription or a one-time product, or opens Google Play's subscription page for this
 * package. Every URL goes through open, which starts a view intent from the fragment and logs
 * through the billing manager's callback when no app can handle it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.renbeza.wellness.companion.navigation.fragments.SupportFragment;

/**
 * Buttons of the support page: 0 website, 1 monthly subscription, 2 one-time payment, 3 manage
 * (cancel) the subscription on Google Play.
 */
public final class SupportClickListener implements View.OnClickListener {
    public static final String WEBSITE_URL = "https://www.example.com/";

    public final SupportFragment fragment;
    public final int kind;

    public SupportClickListener(SupportFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                open(WEBSITE_URL);
                return;
            case 1:
                fragment.showBillingDialog(BillingClient.ProductType.SUBS);
                return;
            case 2:
                fragment.showBillingDialog(BillingClient.ProductType.INAPP);
                return;
            default:
                // activeProductId may be null; then the sku parameter is left off and the URL ends
                // at the package name.
                String sku = fragment.billingManager.activeProductId;
                String url = "https://play.google.com/store/account/subscriptions?package=" + fragment.context.getPackageName()
                        + (sku != null ? "&sku=" + sku : "");
                open(url);
        }
    }

    private void open(String url) {
        try {
            // ActivityNotFoundException is caught so that a device without a browser or store app
            // only logs the URL instead of crashing.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ((CodedWriter) fragment.billingManager.callback).log("No app opens " + url);
        }
    }
}
