package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * The failure of a Play services call, carrying its status (ApiException).
 */
public final class StatusException extends ApiException {
    public StatusException(Status status) {
        super(status);
    }
}
