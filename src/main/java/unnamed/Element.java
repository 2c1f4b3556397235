package unnamed;

/**
 * Library copy: a node of kotlinx's lock-free linked list (LockFreeLinkedListNode).
 */
public class Element {
}
