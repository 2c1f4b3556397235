/*
 * Client-side binder proxy that marshals string, int and Bundle arguments into a Parcel, sends it
 * under a method-specific transaction code and unmarshals the reply. Every method follows one
 * sequence: take a parcel from obtainData in the base class, write arguments in the exact order
 * the remote side reads them, call transact, read the result, then recycle the reply. Each Bundle
 * argument is preceded by an int 1 and then written in its own parcel form. Results come back
 * through ParcelHelper.readParcelable, except requestIntResult, which reads a plain int.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class BundleServiceProxy extends BinderProxyBase implements BundleService {
    public BundleServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    @Override
    public final Bundle requestBundleByStrings(String str, String str2, String str3) throws RemoteException {
        // The leading int here is the constant 3, not a caller value; after the three strings a
        // null string fills a fourth slot, so the remote reader sees four strings.
        Parcel data = obtainData();
        data.writeInt(3);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        data.writeString(null);
        // Transaction code 3; it must match the code the remote side expects for this exact
        // argument layout.
        Parcel reply = transact(data, 3);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle = (Bundle) ParcelHelper.readParcelable(reply);
        reply.recycle();
        return bundle;
    }

    @Override
    public final Bundle requestBundleSecondary(String str, String str2, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(9);
        data.writeString(str);
        data.writeString(str2);
        int i = ParcelHelper.MARKER;
        // The 1 written before each bundle tells the reader a parcelable follows; dropping it
        // would shift every later field.
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = transact(data, 902);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle2 = (Bundle) ParcelHelper.readParcelable(reply);
        reply.recycle();
        return bundle2;
    }

    @Override
    public final Bundle requestBundleTertiary(String str, String str2, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(9);
        data.writeString(str);
        data.writeString(str2);
        int i = ParcelHelper.MARKER;
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = transact(data, 12);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle2 = (Bundle) ParcelHelper.readParcelable(reply);
        reply.recycle();
        return bundle2;
    }

    @Override
    public final Bundle requestBundleWithFlag(int i, String str, String str2, String str3, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(i);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        data.writeString(null);
        int i2 = ParcelHelper.MARKER;
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = transact(data, 8);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle2 = (Bundle) ParcelHelper.readParcelable(reply);
        reply.recycle();
        return bundle2;
    }

    @Override
    public final Bundle requestBundleWithStrings(String str, String str2, String str3) throws RemoteException {
        // Same three strings as requestBundleByStrings but with no trailing null string, sent
        // under code 4.
        Parcel data = obtainData();
        data.writeInt(3);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        Parcel reply = transact(data, 4);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle = (Bundle) ParcelHelper.readParcelable(reply);
        reply.recycle();
        return bundle;
    }

    @Override
    public final Bundle requestWithBundle(int i, String str, String str2, String str3, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(i);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        int i2 = ParcelHelper.MARKER;
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = transact(data, 11);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle2 = (Bundle) ParcelHelper.readParcelable(reply);
        reply.recycle();
        return bundle2;
    }

    @Override
    public final Bundle requestWithTwoBundles(int i, String str, String str2, Bundle bundle, Bundle bundle2) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(i);
        data.writeString(str);
        data.writeString(str2);
        int i2 = ParcelHelper.MARKER;
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeInt(1);
        bundle2.writeToParcel(data, 0);
        Parcel reply = transact(data, 901);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle3 = (Bundle) ParcelHelper.readParcelable(reply);
        reply.recycle();
        return bundle3;
    }

    @Override
    public final int requestIntResult(int i, String str, String str2, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(i);
        data.writeString(str);
        data.writeString(str2);
        int i2 = ParcelHelper.MARKER;
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = transact(data, 10);
        // The reply holds a single int, read directly with no parcelable marker.
        int i3 = reply.readInt();
        // The reply is recycled only after its value has been copied into a local, so nothing
        // reads from it once it is returned to the pool.
        reply.recycle();
        return i3;
    }
}
