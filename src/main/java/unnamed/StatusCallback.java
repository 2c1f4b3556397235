/*
 * Completes a SettableTaskSource from a result passed to onResult. Kind 0 expects a StatusResult
 * and passes on its value, or fails with StatusException. Any other kind expects a bare Status and
 * maps code 0 to true, 4002 to false and any other code to a StatusException.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusCallback implements ResultListener {

    public final int kind;
    public final SettableTaskSource task;

    public StatusCallback(int i, SettableTaskSource task) {
        this.kind = i;
        this.task = task;
    }

    @Override
    public final void onResult(Object obj) {
        int i = this.kind;
        SettableTaskSource source = this.task;
        switch (i) {
            case 0:
                StatusResult result = (StatusResult) obj;
                Status status = result.status;
                // Here codes of zero or below count as success, unlike the default branch, where
                // only 0 succeeds.
                if (status.getStatusCode() <= 0) {
                    source.setResult(result.value);
                    return;
                } else {
                    source.setException(new StatusException(status));
                    return;
                }
            default:
                Status status2 = (Status) obj;
                int code = status2.getStatusCode();
                if (code == 0) {
                    source.setResult(Boolean.TRUE);
                    return;
                } else if (code == 4002) {
                    source.setResult(Boolean.FALSE);
                    return;
                } else {
                    source.setException(new StatusException(status2));
                    return;
                }
        }
    }
}
