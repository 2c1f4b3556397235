package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgReportPreviewActivity;

/**
 * The report preview's share button: asks in which language the PDF is written (the app's
 * languages, the first one being the language the app shows now), then starts the report.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final EcgReportPreviewActivity activity;
    public final boolean aiMode;
    public final boolean redacted;
    public final float[] samples;

    public ShareClickListener(EcgReportPreviewActivity activity, boolean aiMode, boolean redacted, float[] samples) {
        this.activity = activity;
        this.aiMode = aiMode;
        this.redacted = redacted;
        this.samples = samples;
    }

    @Override
    public final void onClick(View view) {
        // Items are "CODE:<tag>~<label>"; the first one's XX stands for the current language.
        String[] items = activity.getResources().getStringArray(R.array.languages_array);
        String[] codes = new String[items.length];
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            String[] parts = items[i].split("~");
            codes[i] = parts[0].replace("CODE:", "");
            labels[i] = parts[1].replace(" (YYY)", "");
        }
        codes[0] = activity.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.language)
                .setItems(labels, (dialog, which) -> activity.startReport(codes[which], aiMode, redacted, samples))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
