/*
 * Implements Glide's Headers over a map from header name to a list of HeaderEntry values. The
 * first getHeaders call joins each list into one comma-separated string and caches the result.
 * Equality, hash code and toString use the source map rather than the joined cache.
 */
package unnamed;

import android.text.TextUtils;

import com.bumptech.glide.load.model.Headers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LazyHeaders implements Headers {
    public volatile Map cachedHeaders;
    public final Map headers;

    public LazyHeaders(Map map) {
        // The given map is wrapped in an unmodifiable view, not copied.
        this.headers = Collections.unmodifiableMap(map);
    }

    @Override
    public final Map getHeaders() {
        // Double-checked lazy initialisation. The volatile field lets readers skip the lock once
        // the cache is built, and the second check keeps two threads from both building it.
        if (this.cachedHeaders == null) {
            synchronized (this) {
                if (this.cachedHeaders == null) {
                    this.cachedHeaders = Collections.unmodifiableMap(buildHeaders());
                }
            }
        }
        return this.cachedHeaders;
    }

    public final HashMap buildHeaders() {
        HashMap headers = new HashMap();
        for (Map.Entry headersEntry : (Set<Map.Entry>) this.headers.entrySet()) {
            List value = (List) headersEntry.getValue();
            StringBuilder sb = new StringBuilder();
            int size = value.size();
            for (int i = 0; i < size; i++) {
                String string = ((HeaderEntry) value.get(i)).value;
                // Empty values are not appended. For example, values gzip and deflate give
                // "gzip,deflate".
                if (!TextUtils.isEmpty(string)) {
                    sb.append(string);
                    if (i != value.size() - 1) {
                        sb.append(',');
                    }
                }
            }
            String joined = sb.toString();
            // A name whose joined value is empty is left out of the result.
            if (!TextUtils.isEmpty(joined)) {
                headers.put((String) headersEntry.getKey(), joined);
            }
        }
        return headers;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof LazyHeaders) {
            return this.headers.equals(((LazyHeaders) obj).headers);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.headers.hashCode();
    }

    @Override
    public final String toString() {
        return "LazyHeaders{headers=" + this.headers + "}";
    }
}
