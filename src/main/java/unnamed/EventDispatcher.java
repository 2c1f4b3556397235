package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Library copy: datatransport's DefaultScheduler: the registered transport backends by name, the
 * executor events are stored on, and the store of scheduled events.
 */
public class EventDispatcher {
    public static final Logger LOGGER = Logger.getLogger("DefaultScheduler");
    public final Map<String, BackendFactory> backendRegistry = new HashMap<>();
    public final ArrayList<Object[]> eventStore = new ArrayList<>();
    public Executor executor;
}
