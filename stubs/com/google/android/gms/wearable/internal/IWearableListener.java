// Stand-in for Play services' listener interface between its data layer and an app's
// WearableListenerService binder (the data layer cannot run here). The stand-in data layer
// (StandInWatch) finds the binder of the app's service through bindService and calls these two
// entries, as Play services calls the real one.
package com.google.android.gms.wearable.internal;

import android.os.IInterface;

import com.google.android.gms.common.data.DataHolder;

public interface IWearableListener extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.wearable.internal.IWearableListener";

    /** Data events: one group of rows per data item (columns of StandInWatch.EVENT_COLUMNS). */
    void onDataChanged(DataHolder events);

    void onMessageReceived(int requestId, String path, byte[] data, String sourceNodeId);
}
