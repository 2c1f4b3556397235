package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A Play services parcelable written field by field (AbstractSafeParcelable).
 */
public abstract class SafeParcelable extends AbstractSafeParcelable {
}
