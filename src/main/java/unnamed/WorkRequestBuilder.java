package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Library copy: WorkManager's WorkRequest.Builder as far as it is used here: the id of the
 * request and its tags.
 */
public class WorkRequestBuilder {
    public String id;
    public final Set<String> tags = new LinkedHashSet<>();
}
