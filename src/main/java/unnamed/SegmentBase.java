package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Library copy: kotlinx.coroutines.internal.Segment, a node of a concurrent linked list of
 * fixed-size slot arrays. It is removed once every slot is cleaned and no pointer refers to it.
 */
public abstract class SegmentBase extends ListNode {
    public final long id;
    /** Cleaned slots in the low 16 bits, pointers to the segment above them. */
    public final AtomicInteger cleanedAndPointers;

    public SegmentBase(long id, SegmentBase prev, int pointers) {
        super(prev);
        this.id = id;
        this.cleanedAndPointers = new AtomicInteger(pointers << 16);
    }

    public abstract int getMaxSlots();

    public abstract void markSlotCancelled(int index, Cancellation cancellation);

    @Override
    public final boolean isRemoved() {
        return cleanedAndPointers.get() == getMaxSlots() && getNext() != null;
    }

    public final void onSlotCleaned() {
        if (cleanedAndPointers.incrementAndGet() == getMaxSlots() && getNext() != null) {
            remove();
        }
    }
}
