package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Library copy: an entity update the watch listener is sent (a Play services parcelable of the Wearable listener interface).
 */
public abstract class PayloadData extends AbstractSafeParcelable {
}
