// Stand-in for Play services' com.google.android.gms.wearable.Asset (the Wearable data layer cannot
// run here). Only what the app touches: the data (c) and digest (d) fields the service checks, the
// (data, digest, descriptor, uri) constructor the DataMap decoder uses, and Parcelable, because the
// app puts assets into a Bundle.
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public class Asset implements Parcelable {
    /** The asset's bytes, when it carries them itself; null for an asset known by digest. */
    public byte[] c;
    /** The digest that names the asset in the data layer. */
    public String d;
    public ParcelFileDescriptor e;
    public Uri f;

    public Asset(byte[] data, String digest, ParcelFileDescriptor fd, Uri uri) {
        this.c = data;
        this.d = digest;
        this.e = fd;
        this.f = uri;
    }

    public String getDigest() {
        return d;
    }

    public byte[] getData() {
        return c;
    }

    @Override
    public String toString() {
        return "Asset[@" + Integer.toHexString(hashCode()) + (d == null ? ", nodigest" : ", " + d)
                + (c == null ? "" : ", size=" + c.length) + (f == null ? "" : ", uri=" + f) + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(c);
        out.writeString(d);
        out.writeParcelable(f, flags);
    }

    public static final Creator<Asset> CREATOR = new Creator<Asset>() {
        @Override
        public Asset createFromParcel(Parcel in) {
            return new Asset(in.createByteArray(), in.readString(), null, in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };
}
