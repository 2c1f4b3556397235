package unnamed;

import androidx.savedstate.SavedStateRegistry;

/**
 * Library copy: SavedStateRegistry.SavedStateProvider.
 */
public interface StateProvider extends SavedStateRegistry.SavedStateProvider {
}
