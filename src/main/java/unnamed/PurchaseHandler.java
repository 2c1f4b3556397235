package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.renbeza.wellness.companion.navigation.fragments.SupportFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Merged name. Role built from an Activity: the splash of that activity in its plainest form. While
 * the keep-on-screen condition holds the window's views are kept transparent (MainActivity.setupViews
 * shows them again); at the first frame after it clears, the exit listener gets the window's view.
 * Role built from (Context, Activity, CodedWriter), kind 1: the billing manager of the support page.
 */
public final class PurchaseHandler implements ViewTreeObserver.OnPreDrawListener, BillingClientStateListener {
    public final Activity splashHost;
    public boolean installed;
    public BooleanSupplier keepCondition;
    public Consumer<View> exitListener;
    public View content;

    /** 0 = splash, 1 = billing manager. */
    public int kind;
    public Activity activity;
    public BillingClient billingClient;
    /** The support page's CodedWriter (kind 5). */
    public Object callback;
    public HashMap<String, ProductDetails> productDetails;
    public HashMap<String, ProductDetails> subscriptionDetails;
    public boolean subscribed;
    public String activeProductId;

    /*
     * Kind 2, the device profile writer of the baseline-profile installer (ProfileInstaller's
     * DeviceProfileWriter): profileBytes is the profile version this Android level reads (null when
     * none), sections the profile read from the APK, combinedBytes the profile to write to targetFile.
     */
    public AssetManager assets;
    public Executor executor;
    public Object apkName;
    public Object targetFile;
    public Object profileBytes;
    public Object sections;
    public Object combinedBytes;
    public boolean aotSupported;

    public PurchaseHandler(Activity activity) {
        this.splashHost = activity;
    }

    public PurchaseHandler(AssetManager assets, Executor executor, ResultCallback callback, String apkName, File targetFile) {
        this.kind = 2;
        this.splashHost = null;
        this.assets = assets;
        this.executor = executor;
        this.callback = callback;
        this.apkName = apkName;
        this.targetFile = targetFile;
        this.profileBytes = ProfileCodec.versionFor(Build.VERSION.SDK_INT);
    }

    /** Kind 2: tells the installer's callback a result code, on the installer's executor. */
    public final void report(int code, Object data) {
        ResultCallback result = (ResultCallback) callback;
        executor.execute(() -> result.onResult(code, data));
    }

    /** Kind 2: opens an uncompressed asset of the APK; FileNotFoundException when there is none. */
    public final FileInputStream openAssetStream(AssetManager assetManager, String name) throws IOException {
        return assetManager.openFd(name).createInputStream();
    }

    /**
     * Connects to Play Billing; once connected it loads the one-time products, then the
     * subscriptions, then the active subscription (BillingCallback kinds 0, 1, 2).
     */
    public PurchaseHandler(Context context, Activity activity, CodedWriter callback) {
        this.kind = 1;
        this.splashHost = null;
        this.activity = activity;
        this.callback = callback;
        this.productDetails = new HashMap<>();
        this.subscriptionDetails = new HashMap<>();
        this.billingClient = BillingClient.newBuilder(context).setListener(new BillingCallback(this, 3)).build();
        this.billingClient.startConnection(this);
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            activity.runOnUiThread(new BillingErrorTask(this, Helpers.mapResponseCode(activity, result.getResponseCode()), 0));
            return;
        }
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : ProductIds.IN_APP) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id).setProductType(BillingClient.ProductType.INAPP).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                new BillingCallback(this, 0));
    }

    @Override
    public final void onBillingServiceDisconnected() {
        ((CodedWriter) callback).log("Billing service disconnected");
    }

    /** Asks the store again for the subscription purchases; BillingCallback kind 2 applies them. */
    public final void refreshPurchases() {
        if (!billingClient.isReady()) {
            return;
        }
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS).build(), new BillingCallback(this, 2));
    }

    /** Price of the first pricing phase of the active subscription's first offer, or null. */
    public final String getSubscriptionPrice() {
        ProductDetails details = activeProductId == null ? null : subscriptionDetails.get(activeProductId);
        if (details == null || details.getSubscriptionOfferDetails() == null || details.getSubscriptionOfferDetails().isEmpty()) {
            return null;
        }
        List<ProductDetails.PricingPhase> phases = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
        return phases.isEmpty() ? null : phases.get(0).getFormattedPrice();
    }

    /** Details of a one-time product or subscription loaded from the store, or null. */
    public final ProductDetails findProduct(String productId) {
        ProductDetails details = productDetails.get(productId);
        return details != null ? details : subscriptionDetails.get(productId);
    }

    /**
     * Starts the Play purchase sheet for this product (a subscription with its first offer). When
     * it starts, the support page re-checks the subscription on its next resume.
     */
    public final void launchPurchase(String productId) {
        ProductDetails details = findProduct(productId);
        if (details == null) {
            activity.runOnUiThread(new DispatchRunnable(this, 3, productId));
            return;
        }
        BillingFlowParams.ProductDetailsParams.Builder item = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers != null && !offers.isEmpty()) {
            item.setOfferToken(offers.get(0).getOfferToken());
        }
        BillingResult result = billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(item.build())).build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            activity.runOnUiThread(new BillingErrorTask(this, Helpers.mapResponseCode(activity, result.getResponseCode()), 3));
            return;
        }
        ((SupportFragment) ((CodedWriter) callback).fragment).statusCheckPending = true;
    }

    /** install(): called before the activity's super.onCreate. */
    public final void b() {
        installed = true;
    }

    /** setOnExitAnimationListener */
    public final void f(Consumer<View> listener) {
        exitListener = listener;
    }

    /** setKeepOnScreenCondition: the window stays transparent while the condition holds. */
    public final void g(BooleanSupplier condition) {
        keepCondition = condition;
        if (!installed) {
            return;
        }
        content = splashHost.getWindow().getDecorView();
        if (condition.getAsBoolean()) {
            content.setAlpha(0f);
        }
        content.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public final boolean onPreDraw() {
        if (keepCondition.getAsBoolean()) {
            return true;
        }
        content.getViewTreeObserver().removeOnPreDrawListener(this);
        if (exitListener != null) {
            exitListener.accept(content);
        }
        return true;
    }
}
