package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Library copy: a status or entity parcel the watch listener is sent (a Play services parcelable of the Wearable listener interface).
 */
public abstract class StatusData extends AbstractSafeParcelable {
}
