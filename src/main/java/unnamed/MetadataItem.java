/*
 * Reads one item's fields out of the repo's byte buffer through relative offsets. getTable finds
 * the item's record through a vector of offsets and stores its position in a per-thread entry.
 * getCodepoint reads the n-th int of a vector field, and toString prints the id field and every
 * codepoint in hex.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class MetadataItem {
    /**
     * One reusable MetadataEntry per thread, so the object getTable returns is overwritten by the
     * next getTable call on the same thread.
     */
    public static final ThreadLocal cache = new ThreadLocal();
    public volatile int cachedOffset;
    public final MetadataRepo data;
    public final int position;

    public MetadataItem(MetadataRepo repository, int index) {
        this.cachedOffset = 0;
        this.data = repository;
        this.position = index;
    }

    public final int getCodepoint(int index) {
        RecordBase table = getTable();
        int offset = table.fieldOffset(16);
        // A zero field offset means the field is absent, and 0 is returned.
        if (offset != 0) {
            // The field holds an offset to a vector whose first int is its length; element index
            // sits 4 + index * 4 bytes past the vector's start. For example, a field at 100
            // holding 20 puts the vector at 120 and element 2 at 132.
            return ((ByteBuffer) table.source).getInt(((index * 4) + ((ByteBuffer) table.source).getInt(offset + table.position)) + offset + table.position + 4);
        }
        return 0;
    }

    // Reuses one entry per thread and points it at this item's table.
    public final MetadataEntry getTable() {
        ThreadLocal threadLocal = cache;
        MetadataEntry entry = (MetadataEntry) threadLocal.get();
        if (entry == null) {
            entry = new MetadataEntry();
            threadLocal.set(entry);
        }
        RecordBase metadata = (MetadataIndex) this.data.content;
        int offset = metadata.fieldOffset(6);
        if (offset != 0) {
            int vectorOffset = offset + metadata.position;
            // Follows the vector offset, skips its 4-byte length, then steps 4 bytes per item to
            // reach this item's slot.
            int itemOffset = vectorOffset + ((ByteBuffer) metadata.source).getInt(vectorOffset) + 4 + (this.position * 4);
            // The slot holds an offset relative to itself, which gives the record's absolute
            // start.
            int tableStart = ((ByteBuffer) metadata.source).getInt(itemOffset) + itemOffset;
            ByteBuffer byteBuffer = (ByteBuffer) metadata.source;
            entry.source = byteBuffer;
            if (byteBuffer != null) {
                entry.position = tableStart;
                // The record's first int is subtracted from its start to find its vtable, whose
                // first short is stored as length.
                int vtableStart = tableStart - byteBuffer.getInt(tableStart);
                entry.start = vtableStart;
                entry.length = ((ByteBuffer) entry.source).getShort(vtableStart);
            } else {
                entry.position = 0;
                entry.start = 0;
                entry.length = 0;
            }
        }
        // If the items field is absent, the entry keeps whatever an earlier call on this thread
        // left in it.
        return entry;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", id:");
        RecordBase table = getTable();
        int offset = table.fieldOffset(4);
        sb.append(Integer.toHexString(offset != 0 ? ((ByteBuffer) table.source).getInt(offset + table.position) : 0));
        sb.append(", codepoints:");
        RecordBase table2 = getTable();
        int offset2 = table2.fieldOffset(16);
        // The count is the vector's length prefix, or 0 when the field is absent.
        int count = offset2 != 0 ? ((ByteBuffer) table2.source).getInt(((ByteBuffer) table2.source).getInt(offset2 + table2.position) + offset2 + table2.position) : 0;
        for (int i = 0; i < count; i++) {
            sb.append(Integer.toHexString(getCodepoint(i)));
            sb.append(" ");
        }
        return sb.toString();
    }
}
