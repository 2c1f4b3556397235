package unnamed;

import com.google.android.gms.tasks.OnCanceledListener;

/** Play services' OnCanceledListener, as the service names it. */
public interface CompletionListener extends OnCanceledListener {
}
