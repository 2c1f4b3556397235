package unnamed;

import androidx.fragment.app.Fragment;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A Fragment (androidx) with the two values its copied result registration reads: instanceId, the
 * fragment's unique id (Fragment's mWho), and requestCounter, the number of its next result
 * request.
 */
public class FragmentBase extends Fragment {
    public final String instanceId = UUID.randomUUID().toString();
    public final AtomicInteger requestCounter = new AtomicInteger();
}
