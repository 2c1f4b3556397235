package unnamed;

/** Wearable Node: a device of the network; callers read its id as {@code id} or {@code nodeId}. */
public final class RequestData {
    public final String id;
    public final String nodeId;
    public final String displayName;
    public final boolean nearby;

    public RequestData(String id, String displayName, boolean nearby) {
        this.id = id;
        this.nodeId = id;
        this.displayName = displayName;
        this.nearby = nearby;
    }

    @Override
    public String toString() {
        return "NodeParcelable{" + displayName + ", id=" + id + ", nearby=" + nearby + "}";
    }
}
