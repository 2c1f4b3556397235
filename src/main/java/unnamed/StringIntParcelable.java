/*
 * Carries a message string and an int code through a Parcel as a safe-parcel object. The code is
 * written as field 2 and the message as field 3.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class StringIntParcelable extends AbstractSafeParcelable {
    public final int code;

    public static final Parcelable.Creator<StringIntParcelable> CREATOR = new ParcelCreator(3);

    public StringIntParcelable(String msg, int code) {
        this.code = code;
        this.message = msg;
    }

    public final String message;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Opens the object. The returned value closes it in finishObjectHeader after both fields
        // are written.
        int header = EcgSignalUtils.beginObjectHeader(out, 20293);
        EcgSignalUtils.writeTwoShortsField(out, 2, 4);
        // Raw value for the field 2 header written just above, so the two lines must stay in this
        // order.
        out.writeInt(code);
        EcgSignalUtils.writeStringField(out, 3, message);
        EcgSignalUtils.finishObjectHeader(out, header);
    }
}
