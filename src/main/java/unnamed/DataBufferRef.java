package unnamed;

import com.google.android.gms.common.data.DataHolder;

/** Play services' DataBufferRef (a row of a DataHolder), with the holder and row as fields. */
public class DataBufferRef extends com.google.android.gms.common.data.DataBufferRef {
    public final DataHolder dataHolder;
    public final int dataRow;

    public DataBufferRef(DataHolder dataHolder, int row) {
        super(dataHolder, row);
        this.dataHolder = dataHolder;
        this.dataRow = row;
    }
}
