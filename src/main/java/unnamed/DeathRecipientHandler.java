package unnamed;

import android.os.IBinder;

/**
 * Library copy: Play Core's death recipient of a bound service; it drops the dead binder.
 */
public final class DeathRecipientHandler implements IBinder.DeathRecipient {
    public final BoundServiceManager manager;

    public DeathRecipientHandler(BoundServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void binderDied() {
        new ServiceUnbindTask(1, this).run();
    }
}
