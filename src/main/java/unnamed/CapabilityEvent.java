package unnamed;

import java.util.Set;

/** Wearable CapabilityInfo: a capability and the nodes that advertise it. */
public class CapabilityEvent {
    public final String name;
    public final Set<RequestData> nodes;

    public CapabilityEvent(String name, Set<RequestData> nodes) {
        this.name = name;
        this.nodes = nodes;
    }
}
