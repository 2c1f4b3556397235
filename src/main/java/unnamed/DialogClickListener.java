package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog button listeners. Built with no argument: closes the dialog (the OK of an information
 * dialog). Built from (handler, dialog, kind): the buttons of the rating prompt, which close it and
 * keep the answer under "RateMyApp": 0 rate now (opens the store page; the prompt stops),
 * 1 no thanks (the prompt stops), 2 remind me later ("Later": the prompt may come again).
 */
public final class DialogClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    public static final String RATED = "Rated";
    public static final String DECLINED = "Never";
    public static final String LATER = "Later";

    public final int kind;
    public final ExecutorHolder handler;
    public final DialogInterface dialog;

    public DialogClickListener() {
        this.kind = -1;
        this.handler = null;
        this.dialog = null;
    }

    public DialogClickListener(ExecutorHolder handler, DialogInterface dialog, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = (Activity) handler.first;
        String answer = kind == 0 ? RATED : kind == 1 ? DECLINED : LATER;
        new PreferenceStore(activity).putString("RateMyApp", answer);
        dialog.dismiss();
        if (kind == 0) {
            ClickListener.openStorePage(activity);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
