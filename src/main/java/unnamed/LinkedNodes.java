package unnamed;

/**
 * Library copy: androidx's SafeIterableMap, a linked list of entries from head.
 */
public class LinkedNodes {
    public LinkedNode head;
}
