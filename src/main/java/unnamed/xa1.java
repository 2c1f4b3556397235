package unnamed;

import androidx.lifecycle.ViewModelStore;

/**
 * The store of ViewModels (androidx.lifecycle.ViewModelStore).
 */
public class xa1 extends ViewModelStore {
}
