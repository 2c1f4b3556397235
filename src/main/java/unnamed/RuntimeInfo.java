package unnamed;

import android.os.Build;

/**
 * The platform API level.
 */
public final class RuntimeInfo {
    public static final int LEVEL = Build.VERSION.SDK_INT;

    private RuntimeInfo() {
    }
}
