package unnamed;

import java.util.Objects;

public final class CacheEntryKey extends SyntheticHelpers {
    public final long id;
    public final String name;
    public final String label;
    public final long timestamp;
    public final String category;
    public final String payload;

    public CacheEntryKey(long id, String name, String label, long timestamp, String category, String payload) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.timestamp = timestamp;
        this.category = category;
        this.payload = payload;
    }

    @Override
    public final boolean equals(Object other) {
        // Objects.equals counts two nulls as equal; the class is final, so symmetry holds.
        if (other instanceof CacheEntryKey) {
            CacheEntryKey cacheEntryKey = (CacheEntryKey) other;
            return this.id == cacheEntryKey.id && this.timestamp == cacheEntryKey.timestamp && Objects.equals(this.name, cacheEntryKey.name) && Objects.equals(this.label, cacheEntryKey.label) && Objects.equals(this.category, cacheEntryKey.category) && Objects.equals(this.payload, cacheEntryKey.payload);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same six fields as equals with multiplier 31, in the order id, timestamp, name,
        // label, category, payload; a new field belongs in both.
        int hashCode = Long.hashCode(this.id) * 31;
        return Objects.hashCode(this.payload) + ((Objects.hashCode(this.category) + ((Objects.hashCode(this.label) + ((Objects.hashCode(this.name) + ((Long.hashCode(this.timestamp) + hashCode) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        Long boxedId = Long.valueOf(this.id);
        Long boxedTimestamp = Long.valueOf(this.timestamp);
        Object[] values = {boxedId, this.name, this.label, boxedTimestamp, this.category, this.payload};
        // Keys pair with values by index, so both lists must keep six entries in the same order.
        // Example: id 7, name "a", timestamp 3 and the rest null print CacheEntryKey[d=7, e=a,
        // f=null, g=3, h=null, i=null].
        String[] keys = "d;e;f;g;h;i".length() == 0 ? new String[0] : "d;e;f;g;h;i".split(";");
        StringBuilder sb = new StringBuilder();
        sb.append(CacheEntryKey.class.getSimpleName());
        sb.append("[");
        for (int i = 0; i < keys.length; i++) {
            sb.append(keys[i]);
            sb.append("=");
            sb.append(values[i]);
            if (i != keys.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
