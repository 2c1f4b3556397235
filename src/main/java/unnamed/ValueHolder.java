package unnamed;

/**
 * Library copy: one named value of a ToStringHelper, linked to the next.
 */
public class ValueHolder {
    public String name;
    public Object value;
    public ValueHolder next;
}
