/*
 * Wraps one DataHolder row as a data event whose type comes from the row's event_type column.
 * toString names the type and describes the item through a DataItemRef over the same holder, row
 * and eventIndex.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;

/**
 * DataBuffer that supports DataEvent semantics.
 */
public final class DataEventRef extends DataBufferRef implements DataEvent {
    public final int eventIndex;

    public DataEventRef(DataHolder dataHolder, int row, int eventIndex) {
        super(dataHolder, row);

        this.eventIndex = eventIndex;
    }

    /** The event's type from its row: 1 = changed, 2 = deleted. */
    @Override
    public int getType() {
        return getInteger("event_type");
    }

    @Override
    public String toString() {
        String str;
        int type = getType();

        if (type == 1) {
            str = "changed";
        } else if (type == 2) {
            str = "deleted";
        } else {
            str = "unknown";
        }

        // Each call builds a new DataItemRef, so printing reads the holder again.
        return "DataEventRef{ type=" + str + ", dataitem=" + new DataItemRef(this.dataHolder, this.dataRow, this.eventIndex).toString() + " }";
    }
}
