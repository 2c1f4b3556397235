package unnamed;

/** Wearable DataEvent: 1 = changed, 2 = deleted. */
public interface DataEvent {
    int getType();
}
