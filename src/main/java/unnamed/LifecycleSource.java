package unnamed;

import androidx.lifecycle.LifecycleOwner;

/**
 * Library copy: the owner of a lifecycle (LifecycleOwner).
 */
public interface LifecycleSource extends LifecycleOwner {
}
