/*
 * Hosts SupportFragment in a bare AppCompatActivity and drives it against PlayStoreStandIn, whose
 * recorded purchases are what the page's billing queries find. Each payment button opens a
 * BillingDialog, and confirmDialog reads the dialog's price and presses its confirm button. A
 * purchase recorded later surfaces through the re-check that runs when the activity resumes.
 * BillingCallback is also called directly, to test acknowledgement and how query answers set the
 * subscription state. PlayStoreStandIn.clearPurchases is static, so without the cleanup after each
 * test, recorded purchases would carry into the next test.
 */
package com.renbeza.wellness.companion.navigation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.Purchase;
import com.renbeza.wellness.companion.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import unnamed.BillingCallback;

/** J18: the support page against the billing stand-in, and BillingCallback's subscription rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportFragmentTest {
    /**
     * Kept so a test can pause and resume the activity, which is what starts the page's
     * subscription re-check.
     */
    private ActivityController<AppCompatActivity> host;

    @After
    public void forgetPurchases() {
        PlayStoreStandIn.clearPurchases();
    }

    private SupportFragment open() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        SupportFragment page = new SupportFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // commitNow attaches the page synchronously. Idling then runs whatever the page posted to
        // the main looper while starting, so the test sees its settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Finds the dialog by its "BillingDialog" tag, returns the price it shows and confirms it. The
     * first idle lets the click's dialog transaction commit, and the last one lets the purchase
     * flow's result reach the page.
     */
    private static String confirmDialog(SupportFragment page) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) page.getParentFragmentManager().findFragmentByTag("BillingDialog");
        String price = ((TextView) dialog.requireView().findViewById(R.id.billingDialogPrice)).getText().toString();
        dialog.requireView().findViewById(R.id.billingDialogConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return price;
    }

    @Test
    public void newUserPaysNothingUntilThePurchaseIsMade() {
        SupportFragment page = open();
        assertEquals(View.GONE, page.statusCheckOverlay.getVisibility());
        assertEquals(View.GONE, page.hasSubscriptionContainer.getVisibility());

        page.oneTimePaymentButton.performClick();
        // The one-time product must show $4.99 and the monthly one $1.99.
        assertEquals("$4.99", confirmDialog(page));
        page.monthlySubscriptionButton.performClick();
        assertEquals("$1.99", confirmDialog(page));
        // The flow ended without a purchase: the page is as it was.
        assertFalse(page.billingManager.subscribed);
        assertEquals(View.VISIBLE, page.monthlySubscriptionButton.getVisibility());

        page.websiteButton.performClick();
        // The website button hands off with ACTION_VIEW; only the action is checked, not the
        // address.
        Intent sent = shadowOf((Application) page.requireContext().getApplicationContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());

        // The purchase completes at Play; back on the page, the re-check (four queries over 12 s) finds it.
        PlayStoreStandIn.recordPurchase("support_monthly", true);
        // Pausing and resuming makes the page query again. Idling 15 s of main-looper time runs
        // past the whole re-check window, so by then the loading overlay has been hidden again.
        host.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, page.hasSubscriptionContainer.getVisibility());
        assertEquals(View.GONE, page.loadingOverlay.getVisibility());
        // The expected text is built from the same format resource with the monthly price, so
        // rewording the string cannot break the check.
        assertEquals(page.getString(R.string.active_subscription_price_format, "$1.99"),
                page.currentSubscriptionDetails.getText().toString());
        page.cancelSubscriptionButton.performClick();
        sent = shadowOf((Application) page.requireContext().getApplicationContext()).getNextStartedActivity();
        // Cancelling opens a page whose data names the subscribed product; the full data string is
        // the failure message.
        assertTrue(sent.getDataString(), sent.getDataString().contains("sku=support_monthly"));
    }

    @Test
    public void billingFailureIsShown() {
        SupportFragment page = open();
        // Ending the connection before the purchase makes the launch fail. The toast must wrap the
        // failure's message in purchase_failed_format, and the user must stay unsubscribed.
        page.billingManager.billingClient.endConnection();
        page.oneTimePaymentButton.performClick();
        confirmDialog(page);
        assertEquals(page.getString(R.string.purchase_failed_format, "Google Play is not connected"), ShadowToast.getTextOfLatestToast());
        assertFalse(page.billingManager.subscribed);
    }

    @Test
    public void subscriptionThatNoLongerRenewsIsNotActive() {
        // The monthly purchase is recorded with false as its second argument before the page
        // exists, so the first query already sees it. The page must still treat the user as
        // unsubscribed and keep offering the monthly button.
        PlayStoreStandIn.recordPurchase("support_monthly", false);
        SupportFragment page = open();
        assertFalse(page.billingManager.subscribed);
        assertEquals(View.VISIBLE, page.monthlySubscriptionButton.getVisibility());
    }

    @Test
    public void finishedFlowAcknowledgesOnlyOneTimePurchases() {
        SupportFragment page = open();
        Purchase once = PlayStoreStandIn.recordPurchase("support_one_time", false);
        Purchase monthly = PlayStoreStandIn.recordPurchase("support_monthly", true);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

        // The second constructor argument picks the callback's kind. With 3 it handles a finished
        // purchase flow: the one-time purchase is acknowledged and the subscription is left as it
        // is.
        new BillingCallback(page.billingManager, 3).onPurchasesUpdated(ok, Arrays.asList(once, monthly));
        // Lets any acknowledgement posted to the main looper finish before PlayStoreStandIn is
        // asked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PlayStoreStandIn.isAcknowledged(once.getPurchaseToken()));
        assertFalse(PlayStoreStandIn.isAcknowledged(monthly.getPurchaseToken()));
        // The purchase query's answer (kind 2) sets the state, and each answer starts from none.
        new BillingCallback(page.billingManager, 2).onQueryPurchasesResponse(ok, Arrays.asList(monthly));
        assertEquals("support_monthly", page.billingManager.activeProductId);
        // The previous answer set support_monthly, yet an empty list must leave subscribed false.
        new BillingCallback(page.billingManager, 2).onQueryPurchasesResponse(ok, Arrays.asList());
        assertFalse(page.billingManager.subscribed);
    }
}
