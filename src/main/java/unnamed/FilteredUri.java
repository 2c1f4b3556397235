/*
 * A parcelable pair of a URI and an int filter type, with value-based equals, hashCode and
 * toString. Equality and hashing use the same two fields, so equal objects hash alike.
 * writeToParcel stores the URI as field 1 and the filter type as field 2 inside an object header.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Objects;

public final class FilteredUri extends AbstractSafeParcelable {
    public final Uri uri;
    public final int filterType;
    public static final Parcelable.Creator<FilteredUri> CREATOR = new ParcelCreator(25);

    public FilteredUri(Uri uri, int i) {
        this.uri = uri;
        this.filterType = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof FilteredUri)) {
            return false;
        }
        FilteredUri filteredUri = (FilteredUri) obj;
        // Objects.equals treats two null URIs as equal, so instances without a URI still compare
        // by filter type alone.
        return Objects.equals(this.uri, filteredUri.uri) && this.filterType == filteredUri.filterType;
    }

    @Override
    public final int hashCode() {
        // The int is boxed so both fields go into one Objects.hash call.
        return Objects.hash(new Object[]{this.uri, Integer.valueOf(this.filterType)});
    }

    @Override
    public final String toString() {
        // The helper builds a text of the class's simple name followed by named values added in
        // order.
        ToStringHelper toStringHelper = new ToStringHelper(getClass().getSimpleName(), 22);
        toStringHelper.addValue(this.uri, "uri");
        String filterTypeText = String.valueOf(this.filterType);
        ValueHolder holder = new ValueHolderNode(19);
        // Append the holder to the helper's linked list of values
        ((ValueHolder) toStringHelper.tail).next = holder;
        toStringHelper.tail = holder;
        holder.value = filterTypeText;
        holder.name = "filterType";
        return toStringHelper.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header position returned here has to be passed to finishObjectHeader after all
        // fields are written.
        int beginObjectHeader = EcgSignalUtils.beginObjectHeader(parcel, 20293);
        EcgSignalUtils.writeParcelableField(parcel, 1, this.uri, i);
        // Field 2 is written as a header followed by a raw int instead of through a field helper.
        EcgSignalUtils.writeTwoShortsField(parcel, 2, 4);
        parcel.writeInt(this.filterType);
        EcgSignalUtils.finishObjectHeader(parcel, beginObjectHeader);
    }
}
