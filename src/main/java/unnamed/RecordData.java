package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Library copy: a capability change the watch listener is sent (a Play services parcelable of the Wearable listener interface).
 */
public abstract class RecordData extends AbstractSafeParcelable {
}
