/*
 * Callback interface extending Android's IInterface, with eleven methods that hand results back:
 * status, a DataHolder, payloads, events, callbacks, snapshots with or without options, lists,
 * records, and added or removed requests.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.common.data.DataHolder;

import java.util.ArrayList;

public interface DataCallback extends IInterface {
    void notifyStatus(StatusData data);

    void deliverDataHolder(DataHolder dataHolder);

    void deliverPayload(PayloadData payload);

    void deliverEvent(EventData event);

    void deliverCallback(CallbackData callback);

    void notifyRemoved(RequestData request);

    void deliverSnapshot(SnapshotRequest request);

    void deliverSnapshotWithOptions(SnapshotRequest request, SnapshotOptions options);

    void deliverList(ArrayList arrayList);

    void notifyAdded(RequestData request);

    void deliverRecord(RecordData data);
}
