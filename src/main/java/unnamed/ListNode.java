/*
 * Node of a concurrent doubly linked list whose next and prev links are read and changed
 * atomically through field updaters. A next link equal to CursorHelper.CLOSED reads as null, the
 * same as no successor. remove unlinks a node by pointing its nearest live predecessor and live
 * successor at each other, skipping any removed nodes on the way. It retries whenever a neighbour
 * is removed concurrently.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class ListNode {
    /**
     * The updaters give compare-and-set on the volatile fields without an atomic object per node;
     * the string names must match the field names exactly, or class initialisation throws.
     */
    public static final AtomicReferenceFieldUpdater nextUpdater;
    public static final AtomicReferenceFieldUpdater prevUpdater;
    private volatile Object _next$volatile;
    private volatile Object _prev$volatile;

    static {
        Class<ListNode> cls = ListNode.class;
        Class<Object> cls2 = Object.class;
        nextUpdater = AtomicReferenceFieldUpdater.newUpdater(cls, cls2, "_next$volatile");
        prevUpdater = AtomicReferenceFieldUpdater.newUpdater(cls, cls2, "_prev$volatile");
    }

    public ListNode(SegmentBase segmentBase) {
        this._prev$volatile = segmentBase;
    }

    public final void clearPrev() {
        prevUpdater.set(this, null);
    }

    public final ListNode getNext() {
        Object obj = nextUpdater.get(this);
        if (obj == CursorHelper.CLOSED) {
            return null;
        }
        return (ListNode) obj;
    }

    public abstract boolean isRemoved();

    public final void remove() {
        // A node with no live next (the tail or a closed link) is never unlinked here.
        if (getNext() == null) {
            return;
        }
        loop0: while (true) {
            ListNode node = (ListNode) prevUpdater.get(this);
            // Walks back past removed predecessors; null means no live one remains.
            while (node != null && node.isRemoved()) {
                node = (ListNode) prevUpdater.get(node);
            }
            ListNode nextUnremoved = getNext();
            // Walks forward past removed successors but stops at the last node even if it is
            // removed, so the tail stays in place.
            while (nextUnremoved.isRemoved()) {
                ListNode next = nextUnremoved.getNext();
                if (next == null) {
                    break;
                }
                nextUnremoved = next;
            }
            while (true) {
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = prevUpdater;
                Object obj = atomicReferenceFieldUpdater.get(nextUnremoved);
                // If the successor's prev is already null it stays null instead of being set to
                // the predecessor.
                ListNode node2 = obj == null ? null : node;
                do {
                    // The inner loop retries only while prev still holds the value read, covering
                    // spurious failures; once prev changes, the outer loop re-reads it.
                    if (atomicReferenceFieldUpdater.compareAndSet(nextUnremoved, obj, node2)) {
                        if (node != null) {
                            // The predecessor's next skips directly to the successor, taking this
                            // node out of the forward chain.
                            nextUpdater.set(node, nextUnremoved);
                        }
                        // Retry while a neighbour got removed concurrently.
                        if ((nextUnremoved.isRemoved() && nextUnremoved.getNext() != null) || (node != null && node.isRemoved())) {
                            continue loop0;
                        }
                        return;
                    }
                } while (atomicReferenceFieldUpdater.get(nextUnremoved) == obj);
            }
        }
    }
}
