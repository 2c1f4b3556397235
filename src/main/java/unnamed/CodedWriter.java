package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Merged name. Role built from an Activity: the start-up splash of that activity; {@code d} holds
 * its implementation (a {@link PurchaseHandler}: b() installs it, f() sets the exit listener, g() the
 * keep-on-screen condition).
 */
public final class CodedWriter implements com.google.android.gms.tasks.OnSuccessListener,
        com.google.android.gms.tasks.OnFailureListener, com.google.android.gms.tasks.OnCanceledListener,
        androidx.activity.result.ActivityResultCallback<Object> {
    public Object d;
    /**
     * Role built from (kind, fragment): 3 = the settings page's answer to "where to save the backup",
     * 5 = the billing callback of SupportFragment.
     */
    public int kind;
    public Object fragment;

    public CodedWriter(Activity activity) {
        this.d = new PurchaseHandler(activity);
    }

    /** Kind 14: waits for a task (Tasks.await); {@code d} is the latch its listeners open. */
    public CodedWriter(int kind) {
        this.kind = kind;
        this.d = new java.util.concurrent.CountDownLatch(1);
    }

    @Override
    public final void onSuccess(Object result) {
        ((java.util.concurrent.CountDownLatch) d).countDown();
    }

    @Override
    public final void onFailure(Exception e) {
        ((java.util.concurrent.CountDownLatch) d).countDown();
    }

    @Override
    public final void onCanceled() {
        ((java.util.concurrent.CountDownLatch) d).countDown();
    }

    /** Built from an encoder: protobuf's writer over it ({@code d}); the encoder keeps it as its writer. */
    public CodedWriter(ProtoOutputStream out) {
        this.d = out;
        out.writer = this;
    }

    public CodedWriter(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /** Kind 5: notes a billing event that the support page does not show. */
    public final void log(String message) {
        Log.i("Billing", message);
    }

    /** Kind 3: the backup file the user created (null: none) is written by the settings page's controller. */
    @Override
    public final void onActivityResult(Object result) {
        if (result != null) {
            ((com.renbeza.wellness.companion.navigation.fragments.SettingsFragment) fragment).backupController.writeBackup((android.net.Uri) result);
        }
    }
}
