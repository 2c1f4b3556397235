package unnamed;

import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.renbeza.wellness.companion.MainActivity;

import java.util.function.BooleanSupplier;

/**
 * Merged lambdas, picked by kind: 19 = success of the watch's "syncNow" message (nothing to do),
 * 20/21/22 = failure of an in-app update check (20 and 21 log it, 22 drops it), 24 = the splash
 * keep-on-screen condition of MainActivity (until its views are ready), 25 = the insets listener
 * that pads the main root by the system bars. The static methods are outlined throws.
 */
public final class Dispatcher implements BooleanSupplier, OnFailureListener, OnSuccessListener<Object>, OnApplyWindowInsetsListener {
    public final int kind;
    public final Object target;

    public Dispatcher(int kind) {
        this(kind, null);
    }

    public Dispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean getAsBoolean() {
        // kind 24
        return !((MainActivity) target).viewsReady;
    }

    @Override
    public void onFailure(Exception e) {
        if (kind != 22) {
            Log.w("AppUpdate", "In-app update check failed", e);
        }
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // kind 25
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    public static void fail(String message) {
        throw new NullPointerException(message);
    }

    public static void p(String message) {
        throw new NullPointerException(message);
    }

    public static void nullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void e(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
