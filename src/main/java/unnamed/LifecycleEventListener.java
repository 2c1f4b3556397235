/*
 * A callback that receives each lifecycle event together with the owner it came from.
 */
package unnamed;

import androidx.lifecycle.LifecycleObserver;

/**
 * Library copy: androidx.lifecycle.LifecycleEventObserver.
 */
public interface LifecycleEventListener extends LifecycleObserver {
    void onStateChanged(LifecycleSource source, LifecycleEvent event);
}
