package unnamed;

import androidx.room.InvalidationTracker;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Room's invalidation tracker for the app database (tables "ecg_analysis" and "profiles"), with
 * the live-data container the screens build their live queries on.
 */
public class AppInvalidationTracker extends InvalidationTracker {
    public final LiveDataContainer liveDataContainer;
    private final Set<String> knownNames = new HashSet<>();

    public AppInvalidationTracker(DataSource database, Map<String, String> shadowTablesMap, Map<String, Set<String>> viewTables, String... tableNames) {
        super(database, shadowTablesMap, viewTables, tableNames);
        for (String name : tableNames) {
            knownNames.add(name.toLowerCase(Locale.US));
        }
        for (String view : viewTables.keySet()) {
            knownNames.add(view.toLowerCase(Locale.US));
        }
        this.liveDataContainer = new LiveDataContainer(database);
    }

    /**
     * Throws IllegalArgumentException for a name that is neither a tracked table nor a view.
     */
    public void validateTableNames(String[] names) {
        for (String name : names) {
            if (!knownNames.contains(name.toLowerCase(Locale.US))) {
                throw new IllegalArgumentException("There is no table with name " + name);
            }
        }
    }
}
