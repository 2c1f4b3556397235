package unnamed;

/**
 * Library copy: an entry of androidx's SafeIterableMap, linked both ways.
 */
public class LinkedNode {
    public LinkedNode previous;
    public LinkedNode next;
}
