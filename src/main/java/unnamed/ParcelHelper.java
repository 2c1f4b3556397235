package unnamed;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Library copy: Play Billing's parcel helper: a Bundle in a reply is preceded by 1, or is 0 for
 * none. MARKER is read to initialise the class.
 */
public final class ParcelHelper {
    public static int MARKER;

    public static Object readParcelable(Parcel reply) {
        if (reply.readInt() == 0) {
            return null;
        }
        return Bundle.CREATOR.createFromParcel(reply);
    }
}
