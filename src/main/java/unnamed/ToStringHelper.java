/*
 * Builds a toString text from a singly linked list of ValueHolder nodes. head is an empty sentinel
 * and tail is the last node; addValue appends at tail, so the output keeps insertion order. For
 * className "Foo", addValue(1, "a") then addValue(2, null) gives "Foo{a=1, 2}".
 */
package unnamed;

/**
 * Library copy: the toString builder of Play services (MoreObjects.ToStringHelper): prints
 * "ClassName{name=value, ...}" in the order the values were added.
 */
public final class ToStringHelper {
    public final String className;
    public final int kind;
    public final ValueHolder head = new ValueHolder();
    /**
     * tail starts at the sentinel, so the first addValue links straight off head and needs no
     * empty-list check.
     */
    public Object tail = head;

    public ToStringHelper(String className, int kind) {
        this.className = className;
        this.kind = kind;
    }

    public final ToStringHelper addValue(Object value, String name) {
        ValueHolder holder = new ValueHolder();
        ((ValueHolder) tail).next = holder;
        tail = holder;
        holder.value = value;
        holder.name = name;
        return this;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(32).append(className).append('{');
        // The separator is empty for the first entry and ", " after it, so there is never a
        // leading or trailing comma.
        String separator = "";
        for (ValueHolder holder = head.next; holder != null; holder = holder.next) {
            builder.append(separator);
            separator = ", ";
            // A null name prints the value alone, with no "name=".
            if (holder.name != null) {
                builder.append(holder.name).append('=');
            }
            builder.append(holder.value);
        }
        return builder.append('}').toString();
    }
}
