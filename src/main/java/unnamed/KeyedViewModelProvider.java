package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

/**
 * A ViewModel provider over a store and a factory (ViewModelProvider); get(class, key) gets or
 * creates the ViewModel kept under key.
 */
public final class KeyedViewModelProvider {
    public final ViewModelProvider provider;

    public KeyedViewModelProvider(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras) {
        this.provider = new ViewModelProvider(store, factory);
    }

    public ViewModel get(TypeKey modelClass, String key) {
        return provider.get(key, (Class<ViewModel>) ((ClassInfo) modelClass).javaClass);
    }
}
