package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.renbeza.wellness.companion.MainActivity;

/**
 * Merged name. Kind 24: MainActivity's answer to an in-app update that is already downloaded.
 * Kind 0: the factory of the empty ViewModel ResultHolder (DefaultFactories.DEFAULT).
 * As the open helper's database holder of SqliteCorruptionHandler, connection is the database
 * connection it reuses.
 */
public final class ConnectionHolder implements ViewModelProvider.Factory {
    public final int kind;
    public final Object target;
    public Object connection;

    public ConnectionHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 24: offers to restart into the downloaded update. */
    public final void onUpdateDownloaded() {
        MainActivity.showUpdateReadyDialog((MainActivity) target);
    }

    /** Kind 0: creates the ViewModel with its no-argument constructor. */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return modelClass.cast(new ResultHolder());
    }
}
