/*
 * Releases a bound service in one of two ways, chosen by kind. Kind 0 counts down the pending
 * calls under the manager's lock and unbinds only when none are left. Any other kind unlinks the
 * death recipient from the service binder and clears the binding.
 */
package unnamed;

public final class ServiceUnbindTask extends SafeRunnable {
    public final int kind;
    public final Object target;

    public ServiceUnbindTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void execute() {
        Object obj;
        switch (this.kind) {
            case 0:
                obj = ((BoundServiceManager) this.target).lock;
                synchronized (obj) {
                    // If the count is already zero or less it is not decremented; otherwise the
                    // connection closes only when this decrement reaches zero. With 2 pending the
                    // count goes to 1 and stays open; with 1 it goes to 0 and unbinds.
                    if (((BoundServiceManager) this.target).pendingCalls.get() <= 0 || ((BoundServiceManager) this.target).pendingCalls.decrementAndGet() <= 0) {
                        BoundServiceManager manager = (BoundServiceManager) this.target;
                        // The unbind happens only when a service is held, but onUnbound below runs
                        // in either case.
                        if (manager.service != null) {
                            manager.logger.debug("Unbind from service.");
                            manager.context.unbindService(manager.connection);
                            manager.bound = false;
                            manager.service = null;
                            // Clearing the service, flag and connection together keeps a later
                            // bind from seeing half-cleared state.
                            manager.connection = null;
                        }
                        ((BoundServiceManager) this.target).onUnbound();
                    } else {
                        ((BoundServiceManager) this.target).logger.debug("Leaving the connection open for other ongoing calls.");
                    }
                }
                return;
            default:
                // This path runs without taking the manager's lock and reads service directly, so
                // a service must be set when it runs.
                BoundServiceManager manager4 = ((DeathRecipientHandler) this.target).manager;
                manager4.logger.debug("unlinkToDeath");
                manager4.service.asBinder().unlinkToDeath(manager4.deathRecipient, 0);
                manager4.service = null;
                manager4.bound = false;
                return;
        }
    }
}
