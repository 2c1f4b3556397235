package unnamed;

/** The message and channel part of WearableListenerService's callbacks. */
public interface WearChannelListener {
    void onMessageReceived(WearableEvent event);

    void onChannelOpened(WearableEvent event);

    /** A message from a node, delivered by the listener binder. */
    void handleDeleteRequest(SnapshotRequest message);
}
