package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

/** Play services' OnFailureListener. */
public interface FailureCallback extends OnFailureListener {
}
