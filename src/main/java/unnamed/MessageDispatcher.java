package unnamed;

/** WearableListenerService's channel callback adapter, holding the callback that forwards to the service. */
public final class MessageDispatcher {
    public final ProtoRegistry callback;

    public MessageDispatcher(ProtoRegistry callback) {
        this.callback = callback;
    }
}
