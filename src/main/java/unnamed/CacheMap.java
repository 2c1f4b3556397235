/*
 * Extends BaseCache with one public LinkedHashMap that keeps entries in insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class CacheMap extends BaseCache {
    public final LinkedHashMap entries = new LinkedHashMap();
}
