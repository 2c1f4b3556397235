package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * An empty ViewModel kept in a ViewModelStore: created by the no-argument factory, cleared with
 * its store.
 */
public final class ResultHolder extends ViewModel {
}
