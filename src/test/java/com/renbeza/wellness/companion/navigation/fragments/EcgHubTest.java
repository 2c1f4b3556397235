/*
 * Exercises the ECG hub with four recording files, three of which get stored analysis results. It
 * checks that the hub stays hidden behind its explainer and that the list shows the newest three,
 * newest first. It also checks that a result stored later relabels a row live, that refresh locks
 * its button while reloading, and that tapping a row opens the detail activity. EcgScreenData
 * builds the files and rows, and tearDown closes its database after each test.
 */
package com.renbeza.wellness.companion.navigation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgDetailActivity;
import com.renbeza.wellness.companion.navigation.fragments.health.ecg.EcgFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.EcgRecord;
import unnamed.EcgScreenData;
import unnamed.OnboardingDialogFragment;
import unnamed.PreferenceStore;

/** J8: the ECG hub stays hidden until its explainer is accepted, then lists the newest three recordings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcgHubTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        EcgScreenData.closeDatabase();
    }

    /**
     * Reads the title of the adapter item at that position; items are cast to EcgRecord.
     */
    private String title(EcgFragment hub, int position) {
        return ((EcgRecord) hub.ecgAdapter.items.get(position)).title;
    }

    @Test
    public void hiddenUntilAcceptedThenNewestThreeLive() throws Exception {
        // The timestamps are 100 s apart. pending gets no result at first, and afib is the newest
        // and the only one built with the true flag.
        File oldest = EcgScreenData.recording(context, 1_700_000_000_000L, false);
        File normal = EcgScreenData.recording(context, 1_700_000_100_000L, false);
        File pending = EcgScreenData.recording(context, 1_700_000_200_000L, false);
        File afib = EcgScreenData.recording(context, 1_700_000_300_000L, true);
        EcgScreenData.store(context, EcgScreenData.result(oldest, "N", 0, null));
        EcgScreenData.store(context, EcgScreenData.result(normal, "N", 0, null));
        EcgScreenData.store(context, EcgScreenData.result(afib, "A", 0, null));

        MainGraphHost host = new MainGraphHost(R.id.ecgFragment, null);
        EcgFragment hub = (EcgFragment) host.current();
        // An alpha of 0 means the hub is hidden while the explainer is up.
        assertEquals(0f, hub.requireView().getAlpha(), 0f);
        OnboardingDialogFragment explainer = (OnboardingDialogFragment) hub.getParentFragmentManager().findFragmentByTag("ecg_onboarding");
        View continueButton = explainer.requireView().findViewById(R.id.btn_continue_ecg);
        // Continue stays disabled until the understanding box is ticked.
        assertFalse(continueButton.isEnabled());
        ((CheckBox) explainer.requireView().findViewById(R.id.cb_understand_ecg)).setChecked(true);
        continueButton.performClick();
        MainGraphHost.idle();
        assertEquals(1f, hub.requireView().getAlpha(), 0f);
        // Acceptance is persisted under the key ecgOnboardingDone2.
        assertTrue(new PreferenceStore(context).getBoolean("ecgOnboardingDone2"));

        String afibTitle = hub.getString(R.string.ai_label_atrial_fibrillation);
        // Newest first: afib at +300 s, pending with no analysis at +200 s, then normal at +100 s.
        // oldest at +0 s falls outside the three shown.
        MainGraphHost.await(() -> hub.ecgAdapter.getItemCount() == 3 && title(hub, 0).equals(afibTitle));
        assertEquals(hub.getString(R.string.ecg_pending_analysis_title), title(hub, 1));
        assertEquals(hub.getString(R.string.ai_label_sinus_rhythm), title(hub, 2));

        // A result stored meanwhile (by the worker) shows without leaving the screen.
        EcgScreenData.store(context, EcgScreenData.result(pending, "O", 0, null));
        // Storing code "O" for the pending recording should relabel row 1 as abnormal rhythm while
        // the screen stays open.
        String abnormal = hub.getString(R.string.ai_label_abnormal_rhythm);
        MainGraphHost.await(() -> title(hub, 1).equals(abnormal));
        assertEquals(abnormal, title(hub, 1));

        // Refresh: the icon spins and the button waits until the list is loaded again.
        View refresh = hub.requireView().findViewById(R.id.btnRefresh);
        refresh.performClick();
        // These checks run straight after the click with no idle, while the reload is still under
        // way.
        assertTrue(hub.spinnerAnimator.isRunning() && !refresh.isClickable());
        MainGraphHost.await(() -> !hub.refreshing.get());
        assertTrue(!hub.spinnerAnimator.isRunning() && refresh.isClickable());

        RecyclerView list = hub.requireView().findViewById(R.id.recyclerLatestEcg);
        // Measuring and laying out by hand gives the RecyclerView child views that can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf((Application) context).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(EcgDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 is the afib recording, so the detail intent carries its absolute path in the
        // "file" extra.
        assertEquals(afib.getAbsolutePath(), detail.getStringExtra("file"));
    }

    @Test
    public void leavingTheExplainerWithoutAcceptingSaysSo() {
        EcgFragment hub = (EcgFragment) new MainGraphHost(R.id.ecgFragment, null).current();
        OnboardingDialogFragment explainer = (OnboardingDialogFragment) hub.getParentFragmentManager().findFragmentByTag("ecg_onboarding");
        // Leaving through fab_back without ticking the box shows a toast, leaves the flag unset
        // and keeps the hub hidden.
        explainer.requireView().findViewById(R.id.fab_back).performClick();
        MainGraphHost.idle();
        assertEquals(hub.getString(R.string.ecg_onboarding_must_be_accepted), ShadowToast.getTextOfLatestToast());
        assertFalse(new PreferenceStore(context).getBoolean("ecgOnboardingDone2"));
        assertEquals(0f, hub.requireView().getAlpha(), 0f);
    }
}
