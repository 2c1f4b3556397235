package unnamed;

/**
 * Library copy: a GMS ConnectionResult; status code 0 is success.
 */
public final class ConnectionStatus {
    public static final ConnectionStatus SUCCESS = new ConnectionStatus(0);

    public final int statusCode;

    public ConnectionStatus(int statusCode) {
        this.statusCode = statusCode;
    }
}
