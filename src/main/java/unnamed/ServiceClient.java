package unnamed;

/**
 * Library copy: Play's in-app update service client, over its bound-service connection.
 */
public final class ServiceClient {
    public final BoundServiceManager manager;

    public ServiceClient(BoundServiceManager manager) {
        this.manager = manager;
    }
}
