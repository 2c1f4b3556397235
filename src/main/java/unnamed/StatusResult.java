package unnamed;

import com.google.android.gms.common.api.Status;

/** A Play services call's result: its status and the value it carries. */
public final class StatusResult {
    public final Status status;
    public final Object value;

    public StatusResult(Status status, Object value) {
        this.status = status;
        this.value = value;
    }
}
