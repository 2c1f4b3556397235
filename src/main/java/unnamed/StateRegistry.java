package unnamed;

import androidx.savedstate.SavedStateRegistry;

/**
 * Library copy: androidx's SavedStateRegistry, here holding the real one.
 */
public final class StateRegistry {
    public final SavedStateRegistry registry;

    public StateRegistry(SavedStateRegistry registry) {
        this.registry = registry;
    }

    public final void registerProvider(String key, StateProvider provider) {
        registry.registerSavedStateProvider(key, provider);
    }
}
