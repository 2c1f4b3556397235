/*
 * Handles a click on one section of the how-it-works activity. It starts a layout transition,
 * collapses any other open section, then toggles this section's view and rotates its arrow.
 * Opening the record section loads the guide video once and plays it from the start; opening any
 * other section pauses the video. The first time the results section opens, four example ECG
 * charts get synthetic 10-second traces at 500 samples per second. Closing a section clears the
 * activity's open-section fields.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.transition.TransitionManager;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.activities.ecg.HowItWorksActivity;
import com.renbeza.wellness.companion.ui.ecg.EcgChartView;

/**
 * Accordion behaviour for the how-it-works screen. Only one section is open at a time, and the
 * activity tracks it through openSection and openSectionArrow.
 */
public final class ExpandableHeaderClickListener implements View.OnClickListener {
    /**
     * Activity whose open-section fields, guide video and one-time flags this listener reads and
     * updates.
     */
    public final HowItWorksActivity activity;
    public final ImageView arrow;
    /**
     * View that the click shows or hides; it is compared with the activity's openSection.
     */
    public final View header;
    /**
     * Resource ID that decides whether record or results behaviour applies.
     */
    public final int headerId;

    public ExpandableHeaderClickListener(HowItWorksActivity howItWorksActivity, View view, ImageView imageView, int id) {
        this.activity = howItWorksActivity;
        this.header = view;
        this.arrow = imageView;
        this.headerId = id;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HowItWorksActivity howItWorksActivity = this.activity;
        // The delayed transition must begin before any visibility change, so that the changes
        // below animate.
        TransitionManager.beginDelayedTransition(howItWorksActivity.rootScroll, null);
        // A click expands any header that is not currently visible.
        int expand = this.header.getVisibility() != View.VISIBLE ? 1 : 0;
        View previousView = howItWorksActivity.openSection;
        // Another open section is hidden and its arrow turned back to 0 degrees over 200 ms. The
        // video is paused whichever section that was.
        if (previousView != null && previousView != this.header) {
            previousView.setVisibility(View.GONE);
            View previousArrow = howItWorksActivity.openSectionArrow;
            if (previousArrow != null) {
                previousArrow.animate().rotation(0.0f).setDuration(200L).start();
            }
            VideoView videoView = howItWorksActivity.guideVideo;
            if (videoView != null) {
                videoView.pause();
            }
        }
        // An open section's arrow points at 180 degrees and a closed one's at 0.
        this.header.setVisibility(expand != 0 ? View.VISIBLE : View.GONE);
        this.arrow.animate().rotation(expand != 0 ? 180.0f : 0.0f).setDuration(200L).start();
        if (expand != 0) {
            howItWorksActivity.openSection = this.header;
            howItWorksActivity.openSectionArrow = this.arrow;
            if (this.headerId == R.id.item_record_header) {
                // videoLoaded is set once the video source and prepared listener are assigned,
                // so later opens only rewind and restart.
                if (!howItWorksActivity.videoLoaded && howItWorksActivity.guideVideo != null) {
                    // The video is addressed as a raw resource of this app, using its package name
                    // and resource ID.
                    Uri uri = Uri.parse("android.resource://" + howItWorksActivity.getPackageName() + "/" + R.raw.ecg_guide_video);
                    howItWorksActivity.guideVideo.setVideoURI(uri);
                    howItWorksActivity.guideVideo.setOnPreparedListener(new VideoPreparedListener(howItWorksActivity));
                    howItWorksActivity.videoLoaded = true;
                }
                VideoView videoView2 = howItWorksActivity.guideVideo;
                if (videoView2 != null) {
                    // Every opening restarts playback from position 0.
                    videoView2.seekTo(0);
                    howItWorksActivity.guideVideo.start();
                }
            } else {
                // Opening any section other than record pauses the video.
                VideoView videoView3 = howItWorksActivity.guideVideo;
                if (videoView3 != null) {
                    videoView3.pause();
                }
            }
            if (this.headerId == R.id.item_results_header) {
                // exampleChartsFilled makes the four example charts get filled once. Later opens keep the
                // existing samples.
                if (!howItWorksActivity.exampleChartsFilled) {
                    EcgChartView sinusChart = (EcgChartView) howItWorksActivity.findViewById(R.id.ecgChartSinus);
                    // 5000 samples at the 500 Hz rate passed to setSamples fill the 10 seconds set
                    // as layout width. For example, i = 115 is t = 0.23 s, where the triangle
                    // between 0.22 and 0.24 peaks at exactly 1.0.
                    float[] sinusSamples = new float[5000];
                    for (int i = 0; i < 5000; i++) {
                        // Time in seconds modulo a 0.857 s period, so the same shape repeats about
                        // 70 times a minute.
                        float phase = (i / 500.0f) % 0.85714287f;
                        float value = phase >= 0.1f && phase < 0.18f ? 0.0f + (((float) Math.sin(((phase - 0.1f) / 0.08f) * 3.141592653589793d)) * 0.15f) : 0.0f;
                        if (phase >= 0.2f && phase < 0.22f) {
                            value -= 0.1f;
                        }
                        if (phase >= 0.22f && phase < 0.24f) {
                            value += (1.0f - Math.abs((((phase - 0.22f) / 0.02f) * 2.0f) - 1.0f)) * 1.0f;
                        }
                        if (phase >= 0.24f && phase < 0.27f) {
                            value -= 0.15f;
                        }
                        if (phase >= 0.35f && phase < 0.55f) {
                            value += ((float) Math.sin(((phase - 0.35f) / 0.2f) * 3.141592653589793d)) * 0.35f;
                        }
                        sinusSamples[i] = value;
                    }
                    sinusChart.setExampleMode(true);
                    sinusChart.setLayoutSeconds(10.0f);
                    sinusChart.setSamples(sinusSamples, 500);
                    sinusChart.setAiColoring(false);
                    EcgChartView afibChart = (EcgChartView) howItWorksActivity.findViewById(R.id.ecgChartAfib);
                    float[] afibSamples = new float[5000];
                    float nextBeat = 0.4f;
                    float time = 0.0f;
                    int i = 0;
                    while (i < 5000) {
                        // Each sample advances 0.002 s, matching 500 samples per second.
                        float current = 0.002f + time;
                        if (current >= nextBeat) {
                            // Once a beat time is reached, the next one is drawn 0.35 to 0.85 s
                            // later, so the intervals vary.
                            nextBeat = (((float) Math.random()) * 0.5f) + (current + 0.35f);
                        }
                        float untilBeat = nextBeat - current;
                        // In the last 0.04 s before a beat the value ramps up toward 0.9, and
                        // uniform noise of ±0.075 is added throughout. For example, 0.01 s before
                        // a beat gives (1 - 0.25) * 0.9 = 0.675 plus noise.
                        afibSamples[i] = ((((float) Math.random()) - 0.5f) * 0.15f) + ((untilBeat <= 0.0f || untilBeat >= 0.04f) ? 0.0f : ((1.0f - (untilBeat / 0.04f)) * 0.9f) + 0.0f);
                        i++;
                        time = current;
                    }
                    afibChart.setExampleMode(true);
                    afibChart.setLayoutSeconds(10.0f);
                    afibChart.setSamples(afibSamples, 500);
                    afibChart.setAiColoring(false);
                    EcgChartView othersChart = (EcgChartView) howItWorksActivity.findViewById(R.id.ecgChartOthers);
                    float[] othersSamples = new float[5000];
                    for (int j = 0; j < 5000; j++) {
                        // The period is 0.667 s, about 90 repeats a minute. For example, j = 115
                        // gives phase 0.23, the centre of the 0.18 to 0.28 triangle, so the value
                        // is 0.8.
                        float phase = (j / 500.0f) % 0.6666667f;
                        float value = phase >= 0.18f && phase < 0.28f ? 0.0f + ((1.0f - Math.abs((((phase - 0.18f) / 0.1f) * 2.0f) - 1.0f)) * 0.8f) : 0.0f;
                        if (phase >= 0.4f && phase < 0.65f) {
                            value += ((float) Math.sin(((phase - 0.4f) / 0.25f) * 3.141592653589793d)) * 0.5f;
                        }
                        othersSamples[j] = value;
                    }
                    othersChart.setExampleMode(true);
                    othersChart.setLayoutSeconds(10.0f);
                    othersChart.setSamples(othersSamples, 500);
                    othersChart.setAiColoring(false);
                    EcgChartView noisyChart = (EcgChartView) howItWorksActivity.findViewById(R.id.ecgChartNoisy);
                    float[] noisySamples = new float[5000];
                    // The noisy trace mixes uniform noise of ±0.25 per sample, random bursts of
                    // pure noise, and otherwise a slow sine wander plus a drift that feeds back
                    // the previous output.
                    float wavePhase = 0.0f;
                    float previous = 0.0f;
                    int inBurst = 0;
                    int burstLeft = 0;
                    for (int k = 0; k < 5000; k++) {
                        float noise = (((float) Math.random()) - 0.5f) * 0.5f;
                        // Outside a burst, each sample has a 0.2% chance of starting one.
                        if (inBurst == 0 && Math.random() < 0.002d) {
                            // A burst lasts 250 to 749 samples, which is 0.5 to 1.5 s.
                            burstLeft = 250 + ((int) (Math.random() * 500.0d));
                            inBurst = 1;
                        }
                        float signal;
                        if (inBurst != 0) {
                            signal = (((float) Math.random()) - 0.5f) * 0.5f;
                            // On a burst's last sample the value is drawn from the wider ±0.3
                            // range and the burst ends.
                            if (--burstLeft <= 0) {
                                signal = (((float) Math.random()) - 0.5f) * 0.6f;
                                inBurst = 0;
                            }
                        } else {
                            // The step is 2π/2500, so the wander repeats every 2500 samples, which
                            // is 5 s.
                            wavePhase += 0.002513274f;
                            float wander = ((float) Math.sin(wavePhase)) * 0.25f;
                            // Drift keeps 90% of the previous output plus ±0.03 noise, and has a
                            // 0.3% chance per sample of a ±0.3 jump.
                            float drift = ((((float) Math.random()) - 0.5f) * 0.6f * 0.1f) + (previous * 0.9f);
                            if (Math.random() < 0.003d) {
                                drift += (((float) Math.random()) - 0.5f) * 0.6f;
                            }
                            signal = wander + drift;
                        }
                        // The output is clamped to [-1, 1] before it is stored, and that clamped
                        // value feeds the next drift.
                        previous = signal + noise;
                        if (previous > 1.0f) {
                            previous = 1.0f;
                        }
                        if (previous < -1.0f) {
                            previous = -1.0f;
                        }
                        noisySamples[k] = previous;
                    }
                    noisyChart.setExampleMode(true);
                    noisyChart.setLayoutSeconds(10.0f);
                    noisyChart.setSamples(noisySamples, 500);
                    noisyChart.setAiColoring(false);
                    // Set only after all four charts are filled, so later opens skip the
                    // generation.
                    howItWorksActivity.exampleChartsFilled = true;
                    return;
                }
                return;
            }
            return;
        }
        // Closing the record section pauses its video.
        if (this.headerId == R.id.item_record_header) {
            VideoView videoView4 = howItWorksActivity.guideVideo;
            if (videoView4 != null) {
                videoView4.pause();
            }
        }
        howItWorksActivity.openSection = null;
        howItWorksActivity.openSectionArrow = null;
    }
}
