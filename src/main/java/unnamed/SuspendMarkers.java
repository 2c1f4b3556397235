package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Library copy: the marker a suspending function returns when it suspended.
 */
public final class SuspendMarkers {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
