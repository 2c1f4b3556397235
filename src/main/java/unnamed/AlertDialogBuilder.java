/*
 * Collects dialog settings into one AlertParams and turns them into an AppCompat AlertDialog when
 * create or show is called. The setters only write fields and return the builder for chaining.
 * Resource ids are resolved to text at once through the params context. The short-named methods
 * forward to their full-named counterparts, so either form gives the same result.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Builder of an AppCompat alert dialog ({@link AlertDialog}). {@code params} and {@code d} are the
 * same {@link AlertParams}; o/k/m/l/b/h are setTitle/setMessage/setPositiveButton/setNegativeButton/
 * create/show.
 */
public class AlertDialogBuilder {
    public final AlertParams params;
    /**
     * Points to the same object as params, so writes through either name are seen by create.
     */
    public final AlertParams d;

    public AlertDialogBuilder(Context context) {
        params = new AlertParams(context);
        d = params;
    }

    public AlertDialogBuilder setTitle(int resId) {
        params.title = params.context.getText(resId);
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(int resId) {
        params.message = params.context.getText(resId);
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        params.positiveText = params.context.getText(resId);
        params.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        params.negativeText = params.context.getText(resId);
        params.negativeListener = listener;
        return this;
    }

    public final AlertDialogBuilder o(int resId) {
        return setTitle(resId);
    }

    public final AlertDialogBuilder k(int resId) {
        return setMessage(resId);
    }

    public final AlertDialogBuilder m(int resId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(resId, listener);
    }

    public final AlertDialogBuilder l(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(resId, listener);
    }

    public AlertDialog create() {
        // Builds an empty dialog and copies over only the parts that were set; a null title,
        // message, view or button text leaves that part off.
        AlertDialog dialog = new AlertDialog.Builder(params.context).create();
        if (params.title != null) {
            dialog.setTitle(params.title);
        }
        if (params.message != null) {
            dialog.setMessage(params.message);
        }
        // A view in params.view wins over the one in s; s is used only when view is null.
        View custom = params.view != null ? params.view : params.s;
        if (custom != null) {
            dialog.setView(custom);
        }
        if (params.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
        }
        if (params.neutralText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, params.neutralText, params.neutralListener);
        }
        // One flag governs both cancel by back key and cancel on a touch outside the dialog;
        // AlertParams starts it as true.
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.cancelable);
        return dialog;
    }

    public final AlertDialog b() {
        return create();
    }

    public AlertDialog show() {
        // Each call to show builds a new dialog through create.
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }

    public final AlertDialog h() {
        return show();
    }
}
