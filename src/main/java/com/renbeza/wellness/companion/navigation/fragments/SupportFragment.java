/*
 * Builds the support screen, which offers a monthly subscription, a one-time payment, cancellation
 * and a website link, and shows whether the purchase handler reports an active subscription.
 * onCreateView binds the views, creates the PurchaseHandler with a CodedWriter callback, and gives
 * each button a SupportClickListener with its own code. startCountdown posts one
 * StatusCheckRunnable per call on the main handler. Once the step passes 3 or the countdown flag
 * is off, it clears both flags, redraws the subscription views and hides the loading overlay.
 * onResume restarts that countdown from step 0 while a status check is pending, and onDestroyView
 * cancels the posted tasks and ends a ready billing connection.
 */
package com.renbeza.wellness.companion.navigation.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbeza.wellness.companion.R;

import com.android.billingclient.api.BillingClient;
import unnamed.BillingDialogFragment;
import unnamed.CodedWriter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import unnamed.PurchaseHandler;
import unnamed.StatusCheckRunnable;
import unnamed.SupportClickListener;

/**
 * The Support Fragment.
 * Manages the UI and interactions for one-time payments and subscriptions.
 * Orchestrates the billing flow with BillingDialogFragment and handles
 * background status checks.
 */
public class SupportFragment extends Fragment {

    public View rootView;
    public Context context;
    public FragmentActivity activity;

    /**
     * Two separate overlays: the loading overlay is hidden when a countdown finishes, while the
     * status-check overlay is shown as soon as the view is created.
     */
    public FrameLayout loadingOverlay;
    public FrameLayout statusCheckOverlay;
    /**
     * Created in onCreateView before any click listener is attached; onResume returns early while
     * it is still null.
     */
    public PurchaseHandler billingManager;

    public LinearLayout hasSubscriptionContainer;
    public Button monthlySubscriptionButton;
    public Button cancelSubscriptionButton;
    public Button oneTimePaymentButton;
    public TextView currentSubscriptionDetails;
    public Button websiteButton;

    /**
     * Only startCountdown(0) sets this to true, so later steps run only while it stays true;
     * onDestroyView and onResume clear it.
     */
    public boolean countdownActive = false;
    /**
     * Every status-check task is posted to this one main-looper handler, so
     * removeCallbacksAndMessages(null) cancels all of them at once.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean statusCheckPending = false; // Indicates if a status check is pending

    /**
     * Updates the UI based on the current subscription status.
     * Shows/hides subscription-related views and populates subscription details if available.
     */
    public final void updateSubscriptionUi() {
        // Reads the subscribed flag at call time, so billingManager and the bound views must
        // already exist, which means after onCreateView.
        View hasSubscriptionView = this.hasSubscriptionContainer;
        boolean hasSubscription = this.billingManager.subscribed;
        if (hasSubscription) {
            hasSubscriptionView.setVisibility(View.VISIBLE);
            this.monthlySubscriptionButton.setVisibility(View.GONE);
            String androidSubPrice = this.billingManager.getSubscriptionPrice();
            // With no known price, the generic active-subscription text is shown instead of the
            // price format.
            if (androidSubPrice != null) {
                this.currentSubscriptionDetails.setText(getString(R.string.active_subscription_price_format, androidSubPrice));
            } else {
                this.currentSubscriptionDetails.setText(getString(R.string.active_subscription));
            }
        } else {
            this.hasSubscriptionContainer.setVisibility(View.GONE);
            this.monthlySubscriptionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mode string travels in the fragment arguments under the key "mode", and the handler is
     * assigned directly to the dialog before it is shown.
     */
    public final void showBillingDialog(String mode) {
        BillingDialogFragment dialog = new BillingDialogFragment();
        Bundle args = new Bundle();
        args.putString("mode", mode);
        dialog.setArguments(args);
        dialog.purchaseHandler = this.billingManager;
        dialog.show(getParentFragmentManager(), "BillingDialog");
    }

    /**
     * The delay is second * 1000 + 1500 ms: step 0 waits 1500 ms and step 3 waits 4500 ms. Step 4,
     * or any non-zero step after the flag was cleared, takes the finishing branch instead.
     */
    public final void startCountdown(int second) {
        if (second == 0) this.countdownActive = true;

        if (this.countdownActive && second <= 3) {
            StatusCheckRunnable task = new StatusCheckRunnable(second,3, this);
            mainHandler.postDelayed(task, second * 1000L + 1500);
        }else{
            this.countdownActive = false;
            this.statusCheckPending = false;
            updateSubscriptionUi();
            setLoadingVisible(false);
        }
    }

    public final void setLoadingVisible(boolean status) {
        // Calls made before onCreateView has bound the overlay do nothing.
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(status ? View.VISIBLE : View.GONE);
        }
    }
    public final void setStatusCheckVisible(boolean status) {
        if (statusCheckOverlay != null) {
            statusCheckOverlay.setVisibility(status ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_support_me, container, false);

        context = requireContext();
        activity = requireActivity();
        this.loadingOverlay = rootView.findViewById(R.id.loadingOverlay);
        this.statusCheckOverlay = rootView.findViewById(R.id.statusCheckOverlay);
        this.hasSubscriptionContainer = rootView.findViewById(R.id.hasSubscriptionContainer);
        this.monthlySubscriptionButton = rootView.findViewById(R.id.monthlySubscriptionButton);
        this.cancelSubscriptionButton = rootView.findViewById(R.id.cancel_subscription_button);
        this.oneTimePaymentButton = rootView.findViewById(R.id.oneTimePaymentButton);
        this.currentSubscriptionDetails = rootView.findViewById(R.id.current_subscription_details);
        this.websiteButton = rootView.findViewById(R.id.myWebsiteBtn);

        this.setStatusCheckVisible(true); // Counting

        // Builds the callback with code 5 and this fragment, then passes it to the purchase
        // handler.
        CodedWriter callback = new CodedWriter(5,this);
        this.billingManager = new PurchaseHandler(context, activity,  callback);

        // Each listener gets this fragment and a distinct code, 0 to 3, which selects the action
        // for that button.
        this.websiteButton.setOnClickListener(new SupportClickListener(this, 0));

        this.monthlySubscriptionButton.setOnClickListener(new SupportClickListener(this, 1));

        this.oneTimePaymentButton.setOnClickListener(new SupportClickListener(this, 2));

        this.cancelSubscriptionButton.setOnClickListener(new SupportClickListener(this, 3));

        return rootView;
    }


    /**
     * Called when the view hierarchy is being destroyed.
     * Cleans up resources, including ending the billing connection and canceling background tasks.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        this.countdownActive = false;

        // Drops any queued StatusCheckRunnable so none runs after the views are gone.
        this.mainHandler.removeCallbacksAndMessages(null);

        if (this.billingManager != null) {
            // endConnection is called only when a client exists and reports that it is ready.
            BillingClient connection = (BillingClient) this.billingManager.billingClient;
            if (connection != null && connection.isReady()) {
                ((BillingClient) this.billingManager.billingClient).endConnection();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.billingManager == null) {
            return;
        }

        // Restart the status check to ensure data is current.
        if (this.statusCheckPending) {
            // Reset the counter to 0 and restart the loop
            this.mainHandler.removeCallbacksAndMessages(null);
            this.countdownActive = false; // Allow startCountdown to start
            // Stays visible until startCountdown reaches its finishing branch.
            this.setLoadingVisible(true);
            startCountdown(0);
        }
    }
}
