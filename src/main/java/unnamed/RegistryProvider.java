package unnamed;

import androidx.arch.core.util.Function;

/**
 * Gives the activity-result registry a fragment registers its launchers with.
 */
public interface RegistryProvider extends Function<Void, Object> {
}
