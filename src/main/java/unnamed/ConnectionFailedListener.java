package unnamed;

/**
 * Library copy: a GMS client's connection-failed listener.
 */
public interface ConnectionFailedListener {
    void onConnectionFailed(ConnectionStatus result);
}
