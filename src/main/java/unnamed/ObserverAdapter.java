/*
 * Adapts an EventFunction to EventObserver by forwarding each event to target.dispatch. Two
 * adapters are equal only when they wrap the very same target instance, and the hash is the
 * target's hash.
 */
package unnamed;

public final class ObserverAdapter implements EventObserver {
    public final EventFunction target;

    public ObserverAdapter(EventFunction target) {
        this.target = target;
    }

    @Override
    public final void onEvent(Object event) {
        this.target.dispatch(event);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof EventObserver) {
            if (o instanceof ObserverAdapter) {
                EventFunction observer = ((ObserverAdapter) o).target;
                return this.target == observer;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.target.hashCode();
    }
}
