package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Library copy: the parcelable payload carried by ResultWithPayload.
 */
public abstract class ParcelPayload extends AbstractSafeParcelable {
}
