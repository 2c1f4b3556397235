/*
 * Opens the health dashboard through MainGraphHost and checks the greeting, the latest-ECG tile
 * and the navigation of each tile. It also checks the watch panel in its connected, disconnected
 * and missing-app states. The prompt tests write counters, choices and dates straight into the
 * sharedPrefs preferences before each open(). Each open() builds a new host, so the prompt rules
 * are applied afresh every time. StandInWatch.get gives the watch object whose sent messages and
 * connection flags the tests read and set.
 */
package com.renbeza.wellness.companion.navigation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.wearable.StandInWatch;
import com.renbeza.wellness.companion.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalDate;

import unnamed.EcgScreenData;
import unnamed.EcgSignalUtils;
import unnamed.PreferenceStore;

/** J7: the dashboard (greeting, watch panel and sync, latest ECG, tiles) and its prompt rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthVitalsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    /**
     * Today's epoch day. The prompt tests write today - 1 to make the last prompt look a day old.
     */
    private final long today = LocalDate.now().toEpochDay();

    @After
    public void tearDown() {
        EcgScreenData.closeDatabase();
    }

    private static HealthVitalsFragment open(MainGraphHost host) {
        return (HealthVitalsFragment) host.current();
    }

    private static HealthVitalsFragment open() {
        return open(new MainGraphHost(R.id.healthVitalsFragment, null));
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void greetsUserSyncsWithWatchShowsLatestEcgAndOpensTiles() throws Exception {
        new PreferenceStore(context).putString("first_name", "Ada");
        new PreferenceStore(context).putString("last_name", "Lovelace");
        StandInWatch watch = StandInWatch.get(context);
        MainGraphHost host = new MainGraphHost(R.id.healthVitalsFragment, null);
        HealthVitalsFragment vitals = open(host);
        // The greeting joins the first and last names with a single space.
        assertEquals(context.getString(R.string.welcome_user, "Ada Lovelace"), text(vitals.binding.welcomeUser));

        // Connected: the first ready view syncs once by itself, and the sync ends.
        MainGraphHost.await(() -> text(vitals.binding.deviceInfo).equals("Stand-in watch \u2022 1.0")
                && !vitals.syncInProgress && watch.sent().size() >= 4);
        // Once the first automatic sync ends, the device container is shown and the not-found view
        // is gone.
        assertEquals(View.VISIBLE, vitals.binding.deviceContainer.getVisibility());
        assertEquals(View.GONE, vitals.binding.deviceNotFound.getVisibility());
        // The status icon must have been created from the connected drawable.
        assertEquals(R.drawable.connected, shadowOf(vitals.binding.deviceStatus.getDrawable()).getCreatedFromResId());
        assertTrue(vitals.binding.swipeRefresh.isEnabled());
        assertTrue(text(vitals.binding.deviceSync).startsWith("Last synced: "));
        // A timeout of 0 checks only messages already sent. All three of these paths must be among
        // them.
        assertTrue(watch.awaitSent("getWatchInfo", 0) != null && watch.awaitSent("syncNow", 0) != null && watch.awaitSent("/sync/vitalsPref", 0) != null);
        assertTrue(watch.awaitSent("/watch/update/status", 0).text().contains("\"updateAvailable\":false"));

        // An analysis stored meanwhile shows on the latest-ECG tile without leaving the screen.
        File recording = EcgScreenData.recording(context, 1_700_000_000_000L, false);
        // An analysis stored while the dashboard is open must reach the latest-ECG tile without
        // reopening the screen.
        EcgScreenData.store(context, EcgScreenData.result(recording, "N", 0, null));
        String sinus = context.getString(R.string.ai_label_sinus_rhythm);
        MainGraphHost.await(() -> text(vitals.binding.latestEcg).contains(sinus));
        assertTrue(text(vitals.binding.latestEcg).startsWith(context.getString(R.string.latest_ecg_title)));

        // The blood-pressure tile leads to the placeholder page. After popping back, open(host)
        // fetches whichever fragment is now current instead of reusing vitals.
        vitals.binding.bpBtn.performClick();
        assertEquals(R.id.placeholderFragment, host.nav().getCurrentDestination().getId());
        host.nav().popBackStack();
        open(host).binding.ecgBtn.performClick();
        assertEquals(R.id.ecgFragment, host.nav().getCurrentDestination().getId());
    }

    @Test
    public void watchAbsentShowsErrorWithoutSyncAndMissingAppOffersInstall() throws Exception {
        StandInWatch watch = StandInWatch.get(context);
        // Disconnecting before opening makes the first load see no watch.
        watch.setConnected(false);
        HealthVitalsFragment vitals = open();
        String notConnected = context.getString(R.string.err_watch_not_connected);
        MainGraphHost.await(() -> text(vitals.binding.deviceError).equals(notConnected));
        assertEquals(notConnected, text(vitals.binding.deviceError));
        // Pull-to-refresh is disabled, and the refresh button then starts no sync and sends
        // nothing.
        assertFalse(vitals.binding.swipeRefresh.isEnabled());
        vitals.binding.refreshFab.performClick();
        MainGraphHost.idle();
        assertFalse(vitals.syncInProgress);
        assertTrue(watch.sent().isEmpty());

        // Reconnecting with the watch app uninstalled switches the error text, shows the install
        // call to action and hides the device panel.
        watch.setAppInstalled(false);
        watch.setConnected(true);
        String missing = context.getString(R.string.err_watch_app_missing);
        MainGraphHost.await(() -> text(vitals.binding.deviceError).equals(missing));
        assertEquals(missing, text(vitals.binding.deviceError));
        assertEquals(View.VISIBLE, vitals.binding.installCta.getVisibility());
        assertEquals(View.GONE, vitals.binding.deviceContainer.getVisibility());
    }

    @Test
    public void ratingPromptAfterFiveAnalysesAtMostOncePerDay() {
        // A count of 4 shows no dialog; the count of 5 set below does.
        prefs.edit().putInt("ecgPromptCount", 4).apply();
        open();
        assertNull(ShadowDialog.getLatestDialog());

        // At 5 the rating dialog shows and today's epoch day is stored as the last prompt day.
        prefs.edit().putInt("ecgPromptCount", 5).apply();
        open();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals(today, prefs.getLong("lastPromptEpochDay", 0));
        // "Remind me later" closes the dialog and stores "Later". Opening again on the same day
        // creates no new dialog, so the latest dialog is still first.
        first.findViewById(R.id.remind_me_later).performClick();
        assertFalse(first.isShowing());
        assertEquals("Later", prefs.getString("RateMyApp", ""));
        open();
        assertSame(first, ShadowDialog.getLatestDialog());

        // A later day: "Later" asks again; rating opens the store page and ends the prompts.
        prefs.edit().putLong("lastPromptEpochDay", today - 1).apply();
        // With the last prompt moved back to yesterday and the choice "Later", a new dialog is
        // shown.
        open();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        // Rating opens the store URI. Afterwards even a day-old last prompt produces no new
        // dialog.
        second.findViewById(R.id.rate_now).performClick();
        Intent store = shadowOf((Application) context).getNextStartedActivity();
        assertEquals("market://details?id=com.example.app", store.getDataString());
        prefs.edit().putLong("lastPromptEpochDay", today - 1).apply();
        open();
        assertSame(second, ShadowDialog.getLatestDialog());

        // "No, thanks" ends the prompts too.
        prefs.edit().putString("RateMyApp", "Later").putLong("lastPromptEpochDay", today - 1).apply();
        // RateMyApp is reset to "Later" to get one more prompt, and no_thanks then stores "Never".
        open();
        Dialog third = ShadowDialog.getLatestDialog();
        third.findViewById(R.id.no_thanks).performClick();
        assertEquals("Never", prefs.getString("RateMyApp", ""));
        prefs.edit().putLong("lastPromptEpochDay", today - 1).apply();
        open();
        assertSame(third, ShadowDialog.getLatestDialog());
    }

    @Test
    public void vitalsTilesShowOnlyWithTheDummySwitchAndOpenTheirPages() {
        // Without the flags set below, the heart-rate tile is hidden while the ECG tile shows.
        HealthVitalsFragment plain = open();
        assertEquals(View.GONE, plain.binding.hrBtn.getVisibility());
        assertEquals(View.VISIBLE, plain.binding.ecgBtn.getVisibility());
        // With these three static flags true, a newly built dashboard shows the four vitals tiles.
        // Each tile opens the placeholder page.
        EcgSignalUtils.sessionStarted = EcgSignalUtils.analysisReady = EcgSignalUtils.modelLoaded = true;
        try {
            MainGraphHost host = new MainGraphHost(R.id.healthVitalsFragment, null);
            for (int id : new int[]{R.id.hr_btn, R.id.stress_btn, R.id.temp_btn, R.id.sleep_btn}) {
                View tile = open(host).binding.rootView.findViewById(id);
                assertEquals(View.VISIBLE, tile.getVisibility());
                tile.performClick();
                assertEquals(R.id.placeholderFragment, host.nav().getCurrentDestination().getId());
                host.nav().popBackStack();
            }
            open(host).binding.settingsBtn.performClick();
            assertEquals(R.id.settingsFragment, host.nav().getCurrentDestination().getId());
        } finally {
            EcgSignalUtils.analysisReady = EcgSignalUtils.modelLoaded = false;
        }
    }

    @Test
    public void supportPromptAfterTenAnalysesUntilDismissed() {
        // At 10 analyses, with rating already declined as "Never", the support dialog is shown.
        prefs.edit().putInt("ecgPromptCount", 10).putString("RateMyApp", "Never").apply();
        open();
        Dialog support = ShadowDialog.getLatestDialog();
        // The translate link opens a URI whose "text" query starts with the support message, and
        // the dialog stays open.
        support.findViewById(R.id.google_translate).performClick();
        Intent translate = shadowOf((Application) context).getNextStartedActivity();
        assertTrue(translate.getData().getQueryParameter("text").startsWith("This app is made by one developer"));
        assertTrue(support.isShowing());

        // Dismiss closes the dialog and sets nextReminder in the future. The day-old last prompt
        // then still brings no new dialog.
        support.findViewById(R.id.dismiss).performClick();
        assertFalse(support.isShowing());
        assertTrue(prefs.getLong("nextReminder", 0) > System.currentTimeMillis());
        prefs.edit().putLong("lastPromptEpochDay", today - 1).apply();
        open();
        assertSame(support, ShadowDialog.getLatestDialog());
    }
}
