package unnamed;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wearable GetFdForAssetResult: {@code d} is the asset's descriptor, {@code e} the stream opened on
 * it, {@code f} whether the result was released.
 */
public final class ChannelResult {
    public final Status status;
    public ParcelFileDescriptor d;
    public InputStream e;
    public boolean f;

    public ChannelResult(Status status, ParcelFileDescriptor fd) {
        this.status = status;
        this.d = fd;
    }

    public final void release() {
        if (d == null) {
            return;
        }
        if (f) {
            throw new IllegalStateException("releasing an already released result.");
        }
        try {
            if (e != null) {
                e.close();
            } else {
                d.close();
            }
            f = true;
            d = null;
            e = null;
        } catch (IOException ignored) {
        }
    }
}
