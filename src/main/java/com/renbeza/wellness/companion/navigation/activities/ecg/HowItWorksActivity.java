/*
 * Shows a static help screen: onCreate inflates the layout, attaches a shared expand/collapse
 * listener class to five header views, attaches click listeners to three link buttons and the back
 * button, hides a developer-mode notice and fills six onboarding steps with numbered text. The
 * guide video view is kept in a field so that onStop can pause it and onDestroy can stop playback.
 * The open-section and arrow fields are public state on the activity, and each listener built here
 * receives the activity itself.
 */
package com.renbeza.wellness.companion.navigation.activities.ecg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.renbeza.wellness.companion.R;

import unnamed.ActivityClickListener;
import unnamed.BaseActivity;
import unnamed.ExpandableHeaderClickListener;

/**
 * Static documentation screen with expandable sections on recording, results,
 * XAI, recording quality and references, plus numbered onboarding steps.
 */
public class HowItWorksActivity extends BaseActivity {

    public static final int DEFAULT_PAGE_INDEX = 0;

    public ViewGroup rootScroll;
    public View spareContent;

    public boolean videoLoaded = false;
    /** The open accordion section, if any. */
    public View openSection;
    public VideoView guideVideo;
    public ImageView openSectionArrow;
    public boolean exampleChartsFilled = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_how_it_works_fragment);

        rootScroll = findViewById(R.id.how_root_scroll);

        // Kept in a field because onStop and onDestroy act on it; both null-check it, so a layout
        // without this view is tolerated.
        guideVideo = findViewById(R.id.dev_health_platform_guide_video);

        // Expand/collapse sections
        bindExpandableSection(R.id.item_record_header, R.id.item_record_content, R.id.item_record_arrow);
        bindExpandableSection(R.id.item_results_header, R.id.item_results_content, R.id.item_results_arrow);
        bindExpandableSection(R.id.item_xai_header, R.id.item_xai_content, R.id.item_xai_arrow);
        bindExpandableSection(R.id.item_quality_header, R.id.item_quality_content, R.id.item_quality_arrow);
        bindExpandableSection(R.id.item_refs_header, R.id.item_refs_content, R.id.item_refs_arrow);

        // Quick-link buttons
        findViewById(R.id.btn_open_link_1).setOnClickListener(new ActivityClickListener(this,1));

        findViewById(R.id.btn_open_link_2).setOnClickListener(new ActivityClickListener(this,2));

        findViewById(R.id.btn_open_link_3).setOnClickListener(new ActivityClickListener(this,3));

        // The back button uses the same listener class as the link buttons; the integer argument
        // (0 here, 1 to 3 above) is the only thing that differs between them.
        findViewById(R.id.fab_back).setOnClickListener(new ActivityClickListener(this,0));

        // Hidden unconditionally, so the developer-mode notice in the layout never shows on this
        // screen.
        findViewById(R.id.dev_mode_needed).setVisibility(View.GONE);

        // Numbered steps: the first character of each string is replaced by 1..6
        setNumberedStep(R.id.step_open_ecg, R.string.onboarding_step_2_open_ecg, 1);
        // Resource names run from step_2 to step_7 while the displayed numbers run from 1 to 6, so
        // each number comes from the third argument, not from the resource.
        setNumberedStep(R.id.step_support_arm, R.string.onboarding_step_3_support_arm, 2);
        setNumberedStep(R.id.step_stay_still, R.string.onboarding_step_4_stay_still, 3);
        setNumberedStep(R.id.step_timeout_tip, R.string.onboarding_step_5_timeout_tip, 4);
        setNumberedStep(R.id.step_phone_analysis, R.string.onboarding_step_6_phone_analysis, 5);
        setNumberedStep(R.id.step_share_results, R.string.onboarding_step_7_share_results, 6);
    }

    /**
     * Looks up the header, content and arrow views and gives the header one listener holding this
     * activity, the content, the arrow and the header id; every id must exist in the layout, or
     * the call on header throws a NullPointerException.
     */
    public final void bindExpandableSection(int headerId, int contentId, int arrowId) {
        View header = findViewById(headerId);
        View content = findViewById(contentId);
        ImageView arrow = findViewById(arrowId);

        header.setOnClickListener(new ExpandableHeaderClickListener(this,content, arrow, headerId));
    }

    public final void setNumberedStep(int textViewId, int stringResId, int stepNumber) {
        TextView tv = findViewById(textViewId);
        String s = getString(stringResId);
        // An empty string is shown unchanged because substring(1) would throw on it.
        if (s.isEmpty()) {
            tv.setText(s);
            return;
        }

        // Replace the leading character with the step number
        String processed = stepNumber + s.substring(1);
        // Exactly one character is dropped, so "X. Open the app" with step 1 becomes "1. Open the
        // app"; a two-digit step would still replace just that one character.
        tv.setText(processed);
    }

    @Override
    public final void onDestroy() {
        if (guideVideo != null) {
            // Exceptions from stopPlayback are swallowed so that super.onDestroy() is always
            // reached.
            try { guideVideo.stopPlayback(); } catch (Exception ignored) {}
        }
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        if (guideVideo != null) {
            // Pausing here, before super.onStop(), halts playback whenever the activity stops
            // being visible.
            guideVideo.pause();
        }
        super.onStop();
    }
}
