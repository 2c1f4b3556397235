/*
 * Toggles one section of the accordion when its header is clicked, and first collapses whichever
 * other section the dialog recorded as open. The dialog's contentView and previewImage fields are
 * the shared state: each expansion stores this section and arrow there, and each collapse clears
 * them. Opening the recording header loads the guide video on first use and restarts it; any other
 * opening, or a collapse, pauses it. Opening the results header fills the four example charts with
 * synthetic waveforms, only the first time.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.transition.TransitionManager;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.ui.ecg.EcgChartView;

import java.util.Random;

/**
 * Accordion of the ECG explainer dialog, like the help page's: one section open at a time (the
 * dialog keeps it in contentView / previewImage); the recording section plays the guide video, the
 * results section shows four example charts (filled once, isGuideShown).
 */
public final class ExpandableClickListener implements View.OnClickListener {
    /**
     * Owns the shared accordion state and flags, which every header's listener reads and writes.
     */
    public final OnboardingDialogFragment dialog;
    public final View content;
    public final ImageView arrow;
    /**
     * Chooses the extra work on expansion: the guide video for the recording header, the example
     * charts for the results header.
     */
    public final int headerId;
    public final View root;

    public ExpandableClickListener(OnboardingDialogFragment dialog, View content, ImageView arrow, int headerId, View root) {
        this.dialog = dialog;
        this.content = content;
        this.arrow = arrow;
        this.headerId = headerId;
        this.root = root;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.scrollRoot != null) {
            // Animates the visibility changes below as one transition; skipped when the dialog has
            // no scroll root.
            TransitionManager.beginDelayedTransition(dialog.scrollRoot, null);
        }
        // A hidden section (GONE or INVISIBLE) expands; a visible one collapses.
        boolean expand = content.getVisibility() != View.VISIBLE;
        View previous = dialog.contentView;
        // Only a different open section is closed here; clicking the open header is handled by the
        // toggle below.
        if (previous != null && previous != content) {
            previous.setVisibility(View.GONE);
            if (dialog.previewImage != null) {
                dialog.previewImage.animate().rotation(0f).setDuration(200L).start();
            }
        }
        content.setVisibility(expand ? View.VISIBLE : View.GONE);
        // The arrow turns to 180 degrees when open and back to 0 when closed, over 200 ms.
        arrow.animate().rotation(expand ? 180f : 0f).setDuration(200L).start();
        VideoView video = dialog.guideVideo;
        if (!expand) {
            if (video != null) {
                video.pause();
            }
            // Clearing both fields means the next header click has no other section to close.
            dialog.contentView = null;
            dialog.previewImage = null;
            return;
        }
        dialog.contentView = content;
        dialog.previewImage = arrow;
        if (video != null) {
            if (headerId == R.id.item_record_header) {
                // The video source and prepared listener are set once per dialog; later openings
                // only rewind to 0 and replay.
                if (!dialog.isVideoReady) {
                    video.setVideoURI(Uri.parse("android.resource://" + root.getContext().getPackageName() + "/" + R.raw.ecg_guide_video));
                    video.setOnPreparedListener(new VideoPreparedListener(dialog));
                    dialog.isVideoReady = true;
                }
                video.seekTo(0);
                video.start();
            } else {
                video.pause();
            }
        }
        if (headerId == R.id.item_results_header && !dialog.isGuideShown) {
            fillExampleCharts(root);
            dialog.isGuideShown = true;
        }
    }

    /** Ten seconds at 500 Hz each: sinus rhythm, atrial fibrillation, another rhythm, noise. */
    public static void fillExampleCharts(View root) {
        // One generator feeds both the random beat intervals and the noise, so the traces differ
        // on each fill.
        Random random = new Random();
        int[] chartIds = {R.id.ecgChartSinus, R.id.ecgChartAfib, R.id.ecgChartOthers, R.id.ecgChartNoisy};
        for (int chart = 0; chart < 4; chart++) {
            float[] samples = new float[5000];
            float beat = 0.3f;
            // Beat interval in seconds: 0.667 s (about 90 per minute) for the third chart, 0.857 s
            // (about 70 per minute) otherwise. The first beat falls at 0.3 s.
            float rr = chart == 2 ? 0.667f : 0.857f;
            for (int i = 0; i < samples.length; i++) {
                float t = i / 500f;
                // Moves to the next beat once time passes it; for the first chart, beats fall at
                // 0.3, 1.157, 2.014 s and so on.
                if (t >= beat + rr) {
                    beat += rr;
                    // Atrial fibrillation: every beat interval differs (0.35..0.85 s).
                    rr = chart == 1 ? 0.35f + random.nextFloat() * 0.5f : rr;
                }
                // d is the time since the latest beat, and each wave is centred relative to it.
                float d = t - beat;
                // QRS spike, T wave, and a P wave before each beat in sinus rhythm and the noisy trace.
                float v = wave(d, 0f, chart == 2 ? 0.03f : 0.012f) - 0.15f * wave(d, 0.03f, 0.01f) + 0.3f * wave(d, 0.25f, 0.05f);
                if (chart == 0 || chart == 3) {
                    // This wave peaks where d equals rr minus 0.16, which is 0.16 s before the
                    // next beat. For rr = 0.857 that is 0.697 s after the current beat.
                    v += 0.15f * wave(d - rr, -0.16f, 0.025f);
                }
                if (chart == 1) {
                    // Adds uniform jitter of up to ±0.06 to the baseline.
                    v += (random.nextFloat() - 0.5f) * 0.12f;
                }
                if (chart == 3) {
                    // Adds baseline wander at 0.2 Hz with amplitude 0.3, plus uniform noise of up
                    // to ±0.3.
                    v += 0.3f * (float) Math.sin(2 * Math.PI * 0.2 * t) + (random.nextFloat() - 0.5f) * 0.6f;
                }
                samples[i] = v;
            }
            EcgChartView view = root.findViewById(chartIds[chart]);
            view.setExampleMode(true);
            view.setLayoutSeconds(10.0f);
            // The rate of 500 matches the 500 samples per second used to build the trace.
            view.setSamples(samples, 500);
            view.setAiColoring(false);
        }
    }

    /**
     * A Gaussian of height 1 at center. At one width from center it returns exp(-0.5), about 0.61.
     */
    private static float wave(float d, float center, float width) {
        float z = (d - center) / width;
        return (float) Math.exp(-0.5f * z * z);
    }
}
