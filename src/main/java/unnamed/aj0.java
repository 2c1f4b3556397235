package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

/**
 * A ViewModel provider over a store and a factory (ViewModelProvider); p(class, key) gets or
 * creates the ViewModel kept under key.
 */
public final class aj0 {
    public final ViewModelProvider provider;

    public aj0(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras) {
        this.provider = new ViewModelProvider(store, factory);
    }

    public ViewModel p(TypeKey modelClass, String key) {
        return provider.get(key, (Class<ViewModel>) ((ClassInfo) modelClass).javaClass);
    }
}
