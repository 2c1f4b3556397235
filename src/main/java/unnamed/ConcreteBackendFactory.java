package unnamed;

/**
 * Library copy: datatransport's TransportBackend; create() decorates an event before it is stored.
 */
public interface ConcreteBackendFactory extends BackendFactory {
    EventPayload create(EventPayload payload);
}
