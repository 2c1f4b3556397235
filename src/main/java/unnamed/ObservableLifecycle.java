package unnamed;

import androidx.lifecycle.Lifecycle;

/**
 * Library copy: androidx.lifecycle.Lifecycle.
 */
public abstract class ObservableLifecycle extends Lifecycle {
}
