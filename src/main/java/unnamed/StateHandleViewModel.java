package unnamed;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

/**
 * A ViewModel that only carries a SavedStateHandle, so the handle lives as long as its store.
 */
public final class StateHandleViewModel extends ViewModel {
    public final SavedStateHandle handle;

    public StateHandleViewModel(SavedStateHandle handle) {
        this.handle = handle;
    }
}
