package unnamed;

import androidx.lifecycle.Observer;

/**
 * An observer of LiveData (androidx.lifecycle.Observer), implemented through onEvent.
 */
public interface EventObserver extends Observer {
    void onEvent(Object event);

    @Override
    default void onChanged(Object value) {
        onEvent(value);
    }
}
