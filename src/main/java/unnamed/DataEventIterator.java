package unnamed;

import com.google.android.gms.common.data.DataBufferIterator;

/** Play services' DataBufferIterator over an {@link EventBuffer}. */
public final class DataEventIterator extends DataBufferIterator<Object> {
    public DataEventIterator(EventBuffer buffer) {
        super(buffer);
    }
}
