package unnamed;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.EntityBuffer;

/** Wearable DataEventBuffer: one {@link DataEventRef} per data item (rows grouped by path). */
public final class EventBuffer extends EntityBuffer<Object> {
    public EventBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    protected final String getPrimaryDataMarkerColumn() {
        return "path";
    }

    @Override
    protected final Object getEntry(int row, int numChildren) {
        return new DataEventRef(mDataHolder, row, numChildren);
    }
}
