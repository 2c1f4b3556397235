package unnamed;

/**
 * Library copy: datatransport's TransportContext: the name of the backend an event goes to.
 */
public class EventRequest {
    public String backendName;
}
