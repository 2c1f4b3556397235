package unnamed;

import androidx.lifecycle.Observer;

/**
 * An observer of LiveData (androidx.lifecycle.Observer), implemented through onEvent.
 */
public interface Observer2 extends Observer {
    void onEvent(Object event);

    @Override
    default void onChanged(Object value) {
        onEvent(value);
    }
}
