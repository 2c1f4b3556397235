package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * A Play services parcel that does not read as its layout says (SafeParcelReader.ParseException).
 */
public final class ParcelException extends SafeParcelReader.ParseException {
    public ParcelException(String message, Parcel parcel) {
        super(message, parcel);
    }
}
