/*
 * Drives the settings screen's backup and restore through their real dialogs under Robolectric.
 * setUp seeds the database and preference store with one profile, one ECG analysis row and that
 * row's recording file. backUp clicks through the generated-key path, reads the key from the
 * clipboard and answers the save picker with a cache file. restore and restoreFromPicker feed that
 * same file back through the picker, type the key and choose merge or replace. The SQL helpers run
 * off the main thread, the await loops advance the main looper while polling, and the tests check
 * restored rows, files, preferences, merge counts and messages sent to the watch.
 */
package com.renbeza.wellness.companion.navigation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.gms.wearable.StandInWatch;
import com.renbeza.wellness.companion.App;
import com.renbeza.wellness.companion.boarding.OnBoardingActivity;
import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.db.AppDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import unnamed.BackupUtils;
import unnamed.NetworkClient;
import unnamed.PreferenceStore;

/** J14: backups made in settings, and restoring them from settings with the options the user picks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BackupTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = new PreferenceStore(app);
    /**
     * The ECG row stored in setUp points at this file's absolute path, so a successful restore
     * shows up as the file existing again.
     */
    private final File recording = new File(app.getFilesDir(), "ecg_inbox/ecg_1700000000000.csv.gz");
    /**
     * Both the save picker and the restore picker are answered with this one file, so each restore
     * reads exactly what backUp wrote.
     */
    private final File backup = new File(app.getCacheDir(), "my.bak");
    private AppDb db;
    private MainGraphHost main;

    @Before
    public void setUp() throws Exception {
        // Clearing the cached instance makes getDatabase open a database bound to this test's
        // application rather than one kept from an earlier test.
        BackupUtils.INSTANCE = null;
        db = BackupUtils.getDatabase(app);
        prefs.putString("first_name", "Ada");
        recording.getParentFile().mkdirs();
        // Four fixed bytes give the recording a size of 4, the same fileSize written into the ECG
        // row below.
        Files.write(recording.toPath(), new byte[]{31, -117, 8, 0});
        // The ECG row below names profileId 1, the id this first insert is expected to get in the
        // fresh table.
        sql("INSERT INTO profiles (firstName, lastName, dob, gender, relationship, archived) VALUES ('Bo', 'Lee', '2001-02-03', 'MALE', 'FAMILY', 0)");
        sql("INSERT INTO ecg_analysis (sessionId, profileId, filePath, fileMtime, fileSize, tsStart, srHz, nSamples, durationSec, aiCode, aiConfPerc, analyzedAt)"
                + " VALUES ('ecg_1700000000000', 1, '" + recording.getAbsolutePath() + "', 0, 4, 0, 256, 0, 30, 'A', 0, 1)");
        // Opens the main graph directly on the settings screen, whose backup and restore buttons
        // click() presses.
        main = new MainGraphHost(R.id.settingsFragment, null);
    }

    @After
    public void tearDown() {
        // Closing the database and nulling INSTANCE again keeps the next test from reaching this
        // closed database through the cache.
        db.close();
        BackupUtils.INSTANCE = null;
    }

    /**
     * Each call creates a new single-thread executor and blocks on get(), so the callable runs off
     * the main thread while the caller waits for its result. Any exception comes back wrapped in
     * an ExecutionException.
     */
    private <T> T onWorker(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    private void sql(String statement) throws Exception {
        onWorker(() -> { db.getOpenHelper().getWritableDatabase().execSQL(statement); return null; });
    }

    /**
     * Returns the single COUNT(*) value. The table name is concatenated straight into the query,
     * so callers pass literal table names only.
     */
    private long count(String table) throws Exception {
        return onWorker(() -> {
            SupportSQLiteDatabase d = db.getOpenHelper().getReadableDatabase();
            try (android.database.Cursor c = d.query("SELECT COUNT(*) FROM " + table)) {
                c.moveToFirst();
                return c.getLong(0);
            }
        });
    }

    /**
     * Runs the main looper first, so a dialog opened by a pending post is the one returned.
     */
    private static AlertDialog latestDialog() {
        MainGraphHost.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static ViewGroup form(AlertDialog dialog) {
        // The AlertDialog's custom panel holds the view the app set. Its first child is the form
        // whose fields the tests reach by child index.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    private void click(int buttonId) {
        // Clicks a button on whichever screen is currently on top of the graph, then idles so its
        // dialogs and navigation settle.
        main.current().requireView().findViewById(buttonId).performClick();
        MainGraphHost.idle();
    }

    /** As MainGraphHost.await, with the main looper's clock going on too (the progress dialog shows at least 2 s). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Runs at most 500 rounds of 10 ms real sleep plus 10 ms of looper time, about 5 s in all.
        // If the condition never holds it returns quietly, and the caller's assertion is what
        // fails.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
    }

    /** The document picker answers the activity with the backup file. */
    private void pick(Activity activity) {
        MainGraphHost.idle();
        // Takes the most recent start-for-result intent and answers it with RESULT_OK and the
        // backup file's Uri. There must be a started picker to answer.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(backup)));
    }

    /** Settings' backup with a generated key, copied from its dialog; returns the key. */
    private String backUp() throws Exception {
        click(R.id.backupBtn);
        // Accepting the first dialog as offered takes the generated-key path that this helper
        // follows.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog keyDialog = latestDialog();
        // The neutral button copies the key. The assertion that follows requires the key dialog to
        // stay open after copying.
        keyDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue("copying keeps the key dialog open", keyDialog.isShowing());
        // The clipboard is the only place this test reads the generated key from.
        String key = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        keyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(main.host.requireActivity());
        // Saving finishes in the background, so the toast is awaited with the looper clock moving.
        await(() -> "Backup saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Backup saved", ShadowToast.getTextOfLatestToast());
        return key;
    }

    /** The message of the dialog on top, or null while that dialog shows none. */
    private static String shownMessage() {
        TextView message = latestDialog().findViewById(android.R.id.message);
        // Only a visible, non-empty message view counts. A dialog built from a custom form alone
        // therefore yields null.
        return message != null && message.isShown() && message.length() > 0 ? message.getText().toString() : null;
    }

    /** Settings' restore of the backup file with this key (merge or replace); returns the message it ends with. */
    private String restore(String key, boolean replace) throws Exception {
        click(R.id.restoreBtn);
        return restoreFromPicker(main.host.requireActivity(), key, replace);
    }

    /** The restore after its picker opened on this screen: the file, the key, then merge or replace. */
    private String restoreFromPicker(Activity activity, String key, boolean replace) throws Exception {
        pick(activity);
        // The password dialog is kept so the wait below can tell when another dialog has replaced
        // it.
        AlertDialog password = latestDialog();
        ((EditText) ((ViewGroup) password.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(key);
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A dialog with a message means the restore has already ended, for example on a wrong key.
        // Otherwise the new dialog is the merge-or-replace options form.
        await(() -> latestDialog() != password);
        if (shownMessage() == null) {
            AlertDialog options = latestDialog();
            ((RadioGroup) form(options).getChildAt(3)).getChildAt(replace ? 1 : 0).performClick();
            options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> shownMessage() != null);
        }
        return shownMessage();
    }

    @Test
    public void backupRestoresProfilesRowsAndFilesIntoTheEmptiedAppAndTellsTheWatch() throws Exception {
        String key = backUp();
        // The generated key's length is pinned at 43 characters.
        assertEquals(43, key.length());
        // Emptying the name, the file and both tables means every item checked afterwards must
        // have come back from the backup.
        prefs.putString("first_name", "");
        recording.delete();
        sql("DELETE FROM ecg_analysis");
        sql("DELETE FROM profiles");

        String summary = restore(key, false);
        // With nothing left locally, the single backed-up profile counts as added and none as
        // kept.
        assertTrue(summary, summary.startsWith("Profiles added: 1, kept: 0"));
        assertEquals("Ada", prefs.getString("first_name"));
        assertTrue(recording.exists());
        assertEquals(1, count("profiles"));
        assertEquals("A", onWorker(() -> db.getEcgDao().findBySessionId("ecg_1700000000000")).aiCode);
        // Each restored ECG session is announced on a path ending in its session id. The wait
        // allows up to 5000 ms.
        assertNotNull(StandInWatch.get(app).awaitSent("/ecg/restore/ecg_1700000000000", 5000));
    }

    /** A new install restores from onboarding before any screen looked the watch up; the watch hears of it. */
    @Test
    public void restoreFromOnboardingTellsTheWatch() throws Exception {
        String key = backUp();
        sql("DELETE FROM ecg_analysis");
        // Clearing the cached node id makes the restore look up the watch itself, as on an install
        // where no screen has done so yet.
        NetworkClient.getInstance(app).nodeId = null;
        // The start_stage extra opens the onboarding wizard directly at its restore stage.
        OnBoardingActivity wizard = Robolectric.buildActivity(OnBoardingActivity.class,
                new Intent(app, OnBoardingActivity.class).putExtra("start_stage", "RESTORE")).setup().get();
        MainGraphHost.idle();
        wizard.findViewById(R.id.btnRestore).performClick();
        // Restores in replace mode, which the batch message checked below reports as mode "purge"
        // with a total of 1.
        restoreFromPicker(wizard, key, true);

        // The watch hears of the restore on a worker thread, the batch before its records.
        assertNotNull(StandInWatch.get(app).awaitSent("/ecg/restore/ecg_1700000000000", 5000));
        StandInWatch.Sent batch = StandInWatch.get(app).sent().stream()
                .filter(sent -> sent.path.startsWith("/ecg/restore-batch/")).findFirst().orElse(null);
        assertNotNull(StandInWatch.get(app).sent().toString(), batch);
        assertTrue(batch.text(), batch.text().contains("\"mode\":\"purge\"") && batch.text().contains("\"total\":1"));
    }

    @Test
    public void wrongKeyChangesNothingAndMergeKeepsWhatExists() throws Exception {
        String key = backUp();
        prefs.putString("first_name", "Eve");
        // A wrong key ends with a message starting "Wrong key", and the changed first name Eve
        // survives, so nothing was applied.
        assertTrue((restore("Wrong-key-1234", false)).startsWith("Wrong key"));
        assertEquals("Eve", prefs.getString("first_name"));

        // Merge keeps the existing profile and recording, reports both as kept, and leaves the
        // local name Eve in place.
        String summary = restore(key, false);
        assertTrue(summary, summary.contains("Profiles added: 0, kept: 1") && summary.contains("ECG recordings added: 0, kept: 1"));
        assertEquals("Eve", prefs.getString("first_name"));
        assertEquals(1, count("profiles"));

        // Replace adds the backed-up profile and recording again and brings back the name Ada. The
        // profile count stays 1 instead of doubling.
        summary = restore(key, true);
        assertTrue(summary, summary.contains("Profiles added: 1") && summary.contains("ECG recordings added: 1"));
        assertEquals("Ada", prefs.getString("first_name"));
        assertEquals(1, count("profiles"));
    }

    @Test
    public void aTypedKeyNeedsTwelveCharactersOfThreeKindsTypedTwice() {
        // Each row is key, confirmation and expected toast. Row one has only lowercase letters and
        // digits. Row two differs in the last character. Row three differs only by outer spaces
        // and expects no toast.
        String[][] tries = {{"abcdefgh1234", "abcdefgh1234", "The key is too weak."},
                {"Abcdefgh1234", "Abcdefgh1235", "The keys do not match."}, {" Abcdefgh1234", "Abcdefgh1234 ", null}};
        for (String[] attempt : tries) {
            // Resetting the toasts lets a null latest toast mean that this attempt raised none.
            ShadowToast.reset();
            click(R.id.backupBtn);
            AlertDialog options = latestDialog();
            ((RadioGroup) form(options).getChildAt(3)).getChildAt(1).performClick();
            ((EditText) form(options).getChildAt(4)).setText(attempt[0]);
            ((EditText) form(options).getChildAt(5)).setText(attempt[1]);
            options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            MainGraphHost.idle();
            assertEquals(attempt[2], ShadowToast.getTextOfLatestToast());
        }
        // Only the last, accepted attempt should have started the document picker that asks where
        // to save.
        assertNotNull("a good key asks where to save", shadowOf(main.host.requireActivity()).getNextStartedActivityForResult());
    }
}
