/*
 * Parcelable holder for one int, written in the safe-parcel layout as field 2 inside an object
 * header; CREATOR supplies the matching Creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class IntParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntParcelable> CREATOR = new ParcelCreator(22);
    public final int value;

    public IntParcelable(int value) {
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = EcgSignalUtils.beginObjectHeader(parcel, 20293);
        // Passes field number 2 and size 4, the byte count of the int written next; the two must
        // stay in step.
        EcgSignalUtils.writeTwoShortsField(parcel, 2, 4);
        parcel.writeInt(this.value);
        EcgSignalUtils.finishObjectHeader(parcel, beginObjectHeader);
    }
}
