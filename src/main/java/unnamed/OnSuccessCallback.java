package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

/** Hands a watch call's answer on to the task that the dashboard waits on. */
public final class OnSuccessCallback implements OnSuccessListener<Object> {
    public final SettableTaskSource tcs;

    public OnSuccessCallback(SettableTaskSource tcs) {
        this.tcs = tcs;
    }

    @Override
    public final void onSuccess(Object result) {
        tcs.setResult(result);
    }
}
