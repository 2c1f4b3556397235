package unnamed;

/** The capability part of WearableListenerService's callbacks. */
public interface WearCapabilityListener {
    void onCapabilityChanged(CapabilityEvent event);
}
