/*
 * Holds a named range with a start, an end and a priority, all fixed at construction.
 */
package unnamed;

public final class RangeSpan {
    public final String name;
    public final int start;
    public final int end;
    public final int priority;

    public RangeSpan(String name, int start, int end) {
        // Calls without a priority get -1.
        this(name, start, end, -1);
    }

    public RangeSpan(String name, int start, int end, int priority) {
        this.name = name;
        this.start = start;
        this.end = end;
        this.priority = priority;
    }
}
