package unnamed;

/**
 * Library copy: datatransport's EventInternal, one event to upload.
 */
public class EventPayload {
}
