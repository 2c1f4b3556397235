/*
 * Fetches a Long for a key by wrapping the key in a LookupQuery and passing it, with the source,
 * to EcgAnalysis.performSuspending.
 */
package unnamed;

public final class LongFetcher {

    public final DataSource source;
    public final InsertionAdapter cache;

    public LongFetcher(DataSource source) {
        this.source = source;
        this.cache = new InsertionAdapter(2);
    }

    public final Long loadLong(String key) {
        LookupQuery query = new LookupQuery(key, 4);
        // The result is cast, so anything other than a Long or null throws ClassCastException.
        return (Long) EcgAnalysis.performSuspending(source, true, false, query);
    }
}
