package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renbeza.wellness.companion.navigation.activities.ecg.HowItWorksActivity;

/** Buttons of the "how it works" page: 0 back, 1..3 the reference links ({@link #LINKS}). */
public final class ActivityClickListener implements View.OnClickListener {
    /** The pages behind "ECG basics", "Atrial fibrillation" and "Using the watch ECG". */
    public static final String[] LINKS = {
            "https://en.wikipedia.org/wiki/Electrocardiography",
            "https://en.wikipedia.org/wiki/Atrial_fibrillation",
            "https://en.wikipedia.org/wiki/Smartwatch",
    };

    public final HowItWorksActivity activity;
    public final int kind;

    public ActivityClickListener(HowItWorksActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LINKS[kind - 1])));
        } catch (ActivityNotFoundException ignored) {
            // No browser: nothing to open the link with.
        }
    }
}
