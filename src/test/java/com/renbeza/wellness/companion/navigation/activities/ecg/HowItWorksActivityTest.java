/*
 * Clicks each of five help section headers in turn and checks that only that section's content is
 * visible afterwards. Opening the recording section must load the guide video from its raw
 * resource and start it. Each of the four sample charts must hold 5000 samples. Clicking the
 * references header again must close it, and a link button must start a view intent for an https
 * address.
 */
package com.renbeza.wellness.companion.navigation.activities.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.ui.ecg.EcgChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

/** J12: the help page opens one section at a time, plays the guide video and draws four sample charts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HowItWorksActivityTest {
    @Test
    public void opensSectionsPlaysVideoAndDrawsSamples() {
        HowItWorksActivity page = Robolectric.buildActivity(HowItWorksActivity.class).setup().get();
        int[][] sections = {
                {R.id.item_record_header, R.id.item_record_content}, {R.id.item_results_header, R.id.item_results_content},
                {R.id.item_xai_header, R.id.item_xai_content}, {R.id.item_quality_header, R.id.item_quality_content},
                {R.id.item_refs_header, R.id.item_refs_content}};
        for (int[] section : sections) {
            page.findViewById(section[0]).performClick();
            for (int[] other : sections) {
                // The identity comparison picks out the clicked section, whose content alone is
                // expected visible.
                assertEquals(other == section ? View.VISIBLE : View.GONE, page.findViewById(other[1]).getVisibility());
            }
            if (section[0] == R.id.item_record_header) {
                ShadowVideoView video = shadowOf(page.guideVideo);
                assertEquals("android.resource://" + page.getPackageName() + "/" + R.raw.ecg_guide_video, video.getVideoURIString());
                assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
            }
        }
        for (int chart : new int[]{R.id.ecgChartSinus, R.id.ecgChartAfib, R.id.ecgChartOthers, R.id.ecgChartNoisy}) {
            assertEquals(5000, ((EcgChartView) page.findViewById(chart)).samples.length);
        }
        // The references section is still open from the loop's last pass, so this second click
        // closes it.
        page.findViewById(R.id.item_refs_header).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.item_refs_content).getVisibility());

        page.findViewById(R.id.btn_open_link_2).performClick();
        // The link is started through the application context, so it is read from the
        // application's shadow and not the activity's.
        Intent link = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString(), link.getDataString().startsWith("https://"));
    }
}
