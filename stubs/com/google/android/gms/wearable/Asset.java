// Stand-in for Play services' com.google.android.gms.wearable.Asset (the Wearable data layer cannot
// run here). Only what the app touches: the digest and data the service checks, the (data, digest,
// descriptor, uri) constructor the DataMap decoder uses, and Parcelable, because the app puts assets
// into a Bundle.
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public class Asset implements Parcelable {
    /** The asset's bytes, when it carries them itself; null for an asset known by digest. */
    private final byte[] data;
    /** The digest that names the asset in the data layer. */
    private final String digest;
    private final ParcelFileDescriptor fd;
    private final Uri uri;

    public Asset(byte[] data, String digest, ParcelFileDescriptor fd, Uri uri) {
        this.data = data;
        this.digest = digest;
        this.fd = fd;
        this.uri = uri;
    }

    public String getDigest() {
        return digest;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Asset[@" + Integer.toHexString(hashCode()) + (digest == null ? ", nodigest" : ", " + digest)
                + (data == null ? "" : ", size=" + data.length) + (uri == null ? "" : ", uri=" + uri) + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(data);
        out.writeString(digest);
        out.writeParcelable(uri, flags);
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
