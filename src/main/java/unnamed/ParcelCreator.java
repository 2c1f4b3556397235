/*
 * Reads a SafeParcelable body field by field up to the end offset given in its header, keeping at
 * most a uri, an int, a long and a string, then builds the type its kind selects. newArray returns
 * an array of that same type. Any kind other than 3, 16, 22 and 23 falls through to the
 * FilteredUri branches.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Library copy: the Parcelable.Creator of the Play services parcelables in this package, picked by
 * kind: 3 StringIntParcelable, 16 ResultWithPayload, 22 IntParcelable, 23 ReportSummary,
 * 25 FilteredUri. It reads the fields their writeToParcel writes; the nested payload of 16 and the
 * item list of 23 have no creator in the copy and are skipped.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the end position; the loop reads nothing past it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Uri uri = null;
        int intValue = 0;
        long longValue = 0L;
        String text = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int field = SafeParcelReader.getFieldId(header);
            // Field 2 is read as the int for every kind. Field 1 is read only for kind 25, and
            // field 3 only for kinds 23 and 3; a field that appears twice keeps its last value.
            if (kind == 25 && field == 1) {
                uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
            } else if (field == 2) {
                intValue = SafeParcelReader.readInt(parcel, header);
            } else if (kind == 23 && field == 3) {
                longValue = SafeParcelReader.readLong(parcel, header);
            } else if (kind == 3 && field == 3) {
                text = SafeParcelReader.createString(parcel, header);
            } else {
                // Each unmatched field is skipped by its own length, so extra fields the writer
                // adds do not break the read.
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws when the read position does not land exactly on end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        switch (kind) {
            case 3:
                return new StringIntParcelable(text, intValue);
            case 16:
                return new ResultWithPayload(intValue, null);
            case 22:
                return new IntParcelable(intValue);
            case 23:
                // The list is left empty because the items were skipped.
                return new ReportSummary(intValue, longValue, new ArrayList());
            default:
                return new FilteredUri(uri, intValue);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 3:
                return new StringIntParcelable[size];
            case 16:
                return new ResultWithPayload[size];
            case 22:
                return new IntParcelable[size];
            case 23:
                return new ReportSummary[size];
            default:
                return new FilteredUri[size];
        }
    }
}
