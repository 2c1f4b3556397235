/*
 * Holds parallel tags and values arrays, of which only the first count slots count. newInstance
 * gives a mutable set with room for 8, and EMPTY is a shared immutable set of length zero.
 * mutableCopyOf joins two sets into fresh arrays. Equality and hashing look only at the used
 * prefix, so spare capacity never changes their outcome.
 */
package unnamed;

import java.util.Arrays;

/**
 * Library copy: protobuf's UnknownFieldSetLite: the tags and values of fields the schema does not
 * know. cachedSize is -1 until the serialized size is computed.
 */
public final class UnknownFieldSet {
    /**
     * This instance is shared by messages with no unknown fields; UnsafeFieldAccess compares
     * against it with equals to skip a merge.
     */
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(0, new int[0], new Object[0], false);
    public int count;
    public int[] tags;
    public Object[] values;
    public int cachedSize = -1;
    public boolean mutable;

    private UnknownFieldSet(int count, int[] tags, Object[] values, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }

    public static UnknownFieldSet newInstance() {
        return new UnknownFieldSet(0, new int[8], new Object[8], true);
    }

    /** A new mutable set holding the fields of first followed by those of second. */
    public static UnknownFieldSet mutableCopyOf(UnknownFieldSet first, UnknownFieldSet second) {
        // Arrays.copyOf trims first's spare capacity or pads it to the summed length. For example,
        // counts 2 and 3 give arrays of 5, with second's entries in slots 2 to 4.
        int count = first.count + second.count;
        int[] tags = Arrays.copyOf(first.tags, count);
        System.arraycopy(second.tags, 0, tags, first.count, second.count);
        Object[] values = Arrays.copyOf(first.values, count);
        System.arraycopy(second.values, 0, values, first.count, second.count);
        return new UnknownFieldSet(count, tags, values, true);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UnknownFieldSet)) {
            return false;
        }
        UnknownFieldSet other = (UnknownFieldSet) obj;
        // Both sides are cut to count before comparing, so slots past count are ignored; sets with
        // capacities 8 and 5 but equal prefixes are equal.
        return count == other.count
                && Arrays.equals(Arrays.copyOf(tags, count), Arrays.copyOf(other.tags, count))
                && Arrays.equals(Arrays.copyOf(values, count), Arrays.copyOf(other.values, count));
    }

    @Override
    public int hashCode() {
        // The hash uses the same prefix rule as equals, so equal sets hash alike.
        int hash = 31 * 17 + count;
        hash = 31 * hash + Arrays.hashCode(Arrays.copyOf(tags, count));
        return 31 * hash + Arrays.hashCode(Arrays.copyOf(values, count));
    }
}
