/*
 * Holds a version and a payload, and writes them to a Parcel as a safe-parcel object whose fields
 * are enclosed by a header. CREATOR builds instances back from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ResultWithPayload extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResultWithPayload> CREATOR = new ParcelCreator(16);

    public final int version;

    public final ParcelPayload payload;

    public ResultWithPayload(int version, ParcelPayload payload) {
        this.version = version;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The value returned here must be passed to finishObjectHeader after the last field.
        int header = EcgSignalUtils.beginObjectHeader(dest, 20293);
        // The header for field 2 comes just before its raw int, so these two lines must stay
        // together and in this order.
        EcgSignalUtils.writeTwoShortsField(dest, 2, 4);
        dest.writeInt(version);
        EcgSignalUtils.writeParcelableField(dest, 3, payload, flags);
        EcgSignalUtils.finishObjectHeader(dest, header);
    }
}
