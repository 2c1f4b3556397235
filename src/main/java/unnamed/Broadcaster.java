package unnamed;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Library copy: WorkManager's Processor: the work running on this device by id, the pending
 * start requests of each id, and the listeners told when a piece of work has executed.
 */
public class Broadcaster {
    public static final String TAG = Logger.tagWithPrefix("Processor");
    public final Object lock = new Object();
    public final ArrayList listeners = new ArrayList();
    public final Map<String, WorkRunner> runningWrappers = new HashMap<>();
    public final Map<String, Set> pending = new HashMap<>();
    public Context context;
    public WorkConfiguration configuration;
    public TaskExecutor scheduler;
    public WorkDatabase workDatabase;

    public final WorkRunner getRunningWorker(String id) {
        return runningWrappers.get(id);
    }

    public final WorkRunner removeRunning(String id) {
        return runningWrappers.remove(id);
    }
}
