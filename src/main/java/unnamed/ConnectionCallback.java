package unnamed;

/**
 * Library copy: BaseGmsClient's ConnectionProgressReportCallbacks, told the result of binding to
 * the service; a(result) is the name the client's copy calls it by.
 */
public interface ConnectionCallback {
    void onConnectionResult(ConnectionStatus result);

    default void a(ConnectionStatus result) {
        onConnectionResult(result);
    }
}
