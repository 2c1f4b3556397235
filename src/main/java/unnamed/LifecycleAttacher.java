/*
 * Links a saved-state provider, stored under a key, to a registry while following a lifecycle.
 * attach registers the provider and starts observing the lifecycle only once; a second call while
 * attached logs an error instead. When the lifecycle reports ON_DESTROY the observer removes
 * itself and clears the flag, so a later attach works again. close has no effect.
 */
package unnamed;

public final class LifecycleAttacher implements LifecycleEventListener, AutoCloseable {
    public final String key;
    public final StateHandle handle;
    /**
     * True from a successful attach until the next ON_DESTROY; it is what guards against
     * registering twice.
     */
    public boolean attached;

    public LifecycleAttacher(String str, StateHandle stateHandle) {
        this.key = str;
        this.handle = stateHandle;
    }

    @Override
    public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_DESTROY) {
            this.attached = false;
            // Removing itself here means no further events arrive from a destroyed lifecycle.
            source.getLifecycle().removeObserver(this);
        }
    }

    public final void attach(ObservableLifecycle lifecycle, StateRegistry registry) {
        // Calling getClass() on either argument throws NullPointerException at once if it is null,
        // before any state is changed.
        registry.getClass();
        lifecycle.getClass();
        if (!this.attached) {
            this.attached = true;
            lifecycle.addObserver(this);
            StateProvider provider = (StateProvider) this.handle.state.provider;
            // The provider is registered under this key, so two attachers with the same key
            // register under the same name.
            registry.registerProvider(this.key, provider);
            return;
        }
        DiagnosticLog.error("Already attached to lifecycleOwner");
    }

    @Override
    public final void close() {
    }
}
