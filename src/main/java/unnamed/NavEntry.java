package unnamed;

/**
 * Library copy: a back-stack entry (NavBackStackEntry); node.key is its destination's id.
 */
public final class NavEntry {
    public final Node node;

    public NavEntry(int destinationId) {
        this.node = new Node(destinationId);
    }

    /** The entry's destination, known by its id. */
    public static final class Node {
        public final Integer key;

        public Node(int key) {
            this.key = key;
        }
    }
}
