package unnamed;

/**
 * Wearable MessageEvent: a message from a node; {@code d} is its path and {@code f} the id of the
 * node that sent it.
 */
public final class SnapshotRequest {
    public final int requestId;
    public final String d;
    public final byte[] data;
    public final String f;

    public SnapshotRequest(int requestId, String path, byte[] data, String sourceNodeId) {
        this.requestId = requestId;
        this.d = path;
        this.data = data;
        this.f = sourceNodeId;
    }

    @Override
    public String toString() {
        return "MessageEventParcelable[" + requestId + "," + d + ", size=" + (data == null ? "null" : data.length) + "]";
    }
}
