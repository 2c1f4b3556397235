package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Told of an error; as a task's failure listener, onFailure is onError.
 */
public interface ErrorListener extends OnFailureListener {
    void onError(Exception exception);

    @Override
    default void onFailure(Exception exception) {
        onError(exception);
    }
}
