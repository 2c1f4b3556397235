/*
 * Lists the billing service's remote calls by their argument shapes. Every call returns a Bundle
 * except requestIntResult, which returns an int. Each one may throw RemoteException when the
 * binder call fails.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Library copy: the Play Store's billing service (IInAppBillingService), as its proxy calls it.
 */
public interface BundleService extends IInterface {
    Bundle requestBundleByStrings(String str, String str2, String str3) throws RemoteException;

    Bundle requestBundleSecondary(String str, String str2, Bundle bundle) throws RemoteException;

    Bundle requestBundleTertiary(String str, String str2, Bundle bundle) throws RemoteException;

    Bundle requestBundleWithFlag(int i, String str, String str2, String str3, Bundle bundle) throws RemoteException;

    Bundle requestBundleWithStrings(String str, String str2, String str3) throws RemoteException;

    Bundle requestWithBundle(int i, String str, String str2, String str3, Bundle bundle) throws RemoteException;

    Bundle requestWithTwoBundles(int i, String str, String str2, Bundle bundle, Bundle bundle2) throws RemoteException;

    int requestIntResult(int i, String str, String str2, Bundle bundle) throws RemoteException;
}
