package unnamed;

/** The data part of WearableListenerService's callbacks. */
public interface WearDataListener {
    void onDataChanged(WearableEvent event);

    void onPeerDisconnected(WearableEvent event);

    /** Data events from the data layer, delivered by the listener binder. */
    void handleDataEvents(EventBuffer buffer);
}
