package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Library copy: Play Core's connection to a bound service: the calls still using it, the binder
 * interface while bound, and what happens once it is unbound.
 */
public abstract class BoundServiceManager {
    public final Object lock = new Object();
    public final AtomicInteger pendingCalls = new AtomicInteger();
    public final Context context;
    public final ServiceLogger logger;
    public ServiceConnection connection;
    public IInterface service;
    public boolean bound;
    public final IBinder.DeathRecipient deathRecipient = new DeathRecipientHandler(this);

    public BoundServiceManager(Context context, ServiceLogger logger) {
        this.context = context;
        this.logger = logger;
    }

    public abstract void onUnbound();
}
