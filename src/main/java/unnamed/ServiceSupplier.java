package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Merged name around the watch repository. Kind 0: hands the repository ({@code apiClient}) to the
 * watch-update check. Kind 1: takes a capability answer into the repository.
 */
public final class ServiceSupplier implements OnSuccessListener {
    public final NetworkClient apiClient;
    public final int kind;

    public ServiceSupplier(NetworkClient apiClient, int kind) {
        this.apiClient = apiClient;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        if (kind == 1) {
            apiClient.setCapability((CapabilityEvent) result);
        }
    }
}
