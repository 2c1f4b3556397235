package unnamed;

/**
 * Library copy: kotlinx's LockFreeLinkedListNode, a node of a lock-free linked list.
 */
public class LockFreeLinkedListNode {
}
