package unnamed;

import android.os.Bundle;

/**
 * Library copy: the base of the in-app update service's callbacks: each answer ends one call on
 * the connection, which is let go when no other call uses it.
 */
public abstract class BundleResultCallback {
    public final ServiceClient client;
    public final ServiceLogger context;
    public final SettableTaskSource completion;

    public BundleResultCallback(ServiceClient client, ServiceLogger context, SettableTaskSource completion) {
        this.client = client;
        this.context = context;
        this.completion = completion;
    }

    public void onBundleResult(Bundle data) {
        new ServiceUnbindTask(0, client.manager).run();
    }
}
