/*
 * A parcelable summary with a kind, a timestamp and a list of items, written as numbered fields;
 * reading comes from the ParcelCreator built with argument 23.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class ReportSummary extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ReportSummary> CREATOR = new ParcelCreator(23);
    public final int kind;
    public final long timestamp;
    public final List items;

    public ReportSummary(int i, long j, ArrayList arrayList) {
        kind = i;
        timestamp = j;
        items = arrayList;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields 2, 3 and 4 are written in id order between the begin and finish header calls, and
        // the 4 and 8 passed before kind and timestamp match the byte sizes of an int and a long.
        int header = EcgSignalUtils.beginObjectHeader(parcel, 20293);
        EcgSignalUtils.writeTwoShortsField(parcel, 2, 4);
        parcel.writeInt(kind);
        EcgSignalUtils.writeTwoShortsField(parcel, 3, 8);
        parcel.writeLong(timestamp);
        EcgSignalUtils.writeParcelableListField(parcel, 4, items);
        EcgSignalUtils.finishObjectHeader(parcel, header);
    }
}
