package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.renbeza.wellness.companion.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The buttons of the support prompt. 0: opens the prompt's text in a web translator, into the
 * device language (the prompt stays open); 1: closes the prompt and sets "nextReminder", the time
 * before which it does not come again.
 */
public final class SupportDialogListener implements View.OnClickListener {
    public static final long REMIND_AFTER_MS = TimeUnit.DAYS.toMillis(30);

    public final ExecutorHolder handler;
    public final DialogInterface dialog;
    public final int kind;

    public SupportDialogListener(ExecutorHolder handler, DialogInterface dialog, int kind) {
        this.handler = handler;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = (Activity) handler.first;
        if (kind == 0) {
            TextView text = view.getRootView().findViewById(R.id.support_me_text);
            DocumentClickListener.openTranslator(activity, text.getText().toString(), Locale.getDefault().getLanguage());
            return;
        }
        activity.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit()
                .putLong("nextReminder", System.currentTimeMillis() + REMIND_AFTER_MS).apply();
        dialog.dismiss();
    }
}
