package unnamed;

/**
 * Parameter of the listener-service callbacks the app leaves empty (message, channel, data buffer,
 * peer); nothing reads it.
 */
public class WearableEvent {
}
