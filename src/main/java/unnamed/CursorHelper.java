package unnamed;

/**
 * Static helpers shared by several callers.
 */
public final class CursorHelper {
    private CursorHelper() {
    }

    /** Marks the end of a closed concurrent linked list (kotlinx ConcurrentLinkedList's CLOSED). */
    public static final Object CLOSED = new kotlinx.coroutines.internal.Symbol("CLOSED");

    /**
     * Position of the named column in the statement's result; throws IllegalArgumentException when
     * the result has no such column.
     */
    public static int getColumnIndex(DbCursor cursor, String name) {
        return cursor.getColumnIndexOrThrow(name);
    }

    /** Kotlin's Intrinsics.areEqual: both null, or equal. */
    public static boolean equal(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
