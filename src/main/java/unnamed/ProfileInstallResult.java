package unnamed;

import android.content.Context;

/**
 * Library copy: ProfileInstaller's ProfileVerifier, which notes whether this run installed a
 * baseline profile.
 */
public final class ProfileInstallResult {
    public static volatile boolean profileInstalled;

    public static void markResult(Context context, boolean installed) {
        profileInstalled = installed;
    }
}
