package unnamed;

import com.google.android.play.core.install.InstallException;

/**
 * A failed in-app update call (InstallException); kind is the id R8 gave the merged constructor.
 */
public final class ApiError extends InstallException {
    public final int kind;

    public ApiError(int errorCode, int kind) {
        super(errorCode);
        this.kind = kind;
    }
}
