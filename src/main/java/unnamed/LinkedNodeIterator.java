/*
 * Iterates LinkedNodes from owner.head and returns the nodes themselves. The field nextNode
 * actually holds the node returned last, and atStart means no node has been returned yet.
 */
package unnamed;

import java.util.Iterator;

public final class LinkedNodeIterator extends BaseNodeIterator implements Iterator {
    public LinkedNode nextNode;
    public final LinkedNodes owner;
    public boolean atStart;

    public LinkedNodeIterator(LinkedNodes owner) {
        this.owner = owner;
        this.atStart = true;
    }

    @Override
    public final void onNodeRemoved(LinkedNode node) {
        // If the node returned last is removed, this steps back to its predecessor so the next
        // call reads onward from there; with no predecessor, iteration restarts at the head.
        if (node == nextNode) {
            nextNode = this.nextNode.previous;
            this.atStart = this.nextNode == null;
        }
    }

    @Override public final boolean hasNext() {
        if (this.atStart) {
            return (owner).head != null;
        }
        return this.nextNode != null && this.nextNode.next != null;
    }

    @Override public final Object next() {
        if (this.atStart) {
            this.atStart = false;
            this.nextNode = (owner).head;
        } else {
            this.nextNode = this.nextNode != null ? this.nextNode.next : null;
        }
        return this.nextNode;
    }
}
