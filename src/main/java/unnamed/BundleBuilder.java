package unnamed;

import java.util.LinkedHashMap;

/**
 * Library copy: WorkManager's Data.Builder, its values by key; kind is the id R8 gave the merged
 * class.
 */
public final class BundleBuilder {
    public final int kind;
    public final LinkedHashMap values = new LinkedHashMap();

    public BundleBuilder(int kind) {
        this.kind = kind;
    }
}
