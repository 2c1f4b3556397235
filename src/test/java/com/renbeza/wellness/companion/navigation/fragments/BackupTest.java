package com.renbeza.wellness.companion.navigation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.renbeza.wellness.companion.App;
import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.db.AppDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import unnamed.AnalysisRecord;
import unnamed.BackupUtils;
import unnamed.PreferenceStore;

/** J14: a backup made in settings with a generated key is restored from settings into the emptied app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BackupTest {
    /** MediaStore's Downloads as the backup reaches it: each inserted file is a file in this test's cache. */
    public static class Downloads extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, values.getAsString("_display_name")); }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static AlertDialog latestDialog() {
        MainGraphHost.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static <T> T onWorker(java.util.concurrent.Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void backupWithGeneratedKeyRestoresProfileRowsAndFiles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Downloads.class, "media");
        PreferenceStore prefs = new PreferenceStore(app);
        prefs.putString("first_name", "Ada");
        File recording = new File(app.getFilesDir(), "ecg_inbox/ecg_1700000000000.csv.gz");
        recording.getParentFile().mkdirs();
        Files.write(recording.toPath(), new byte[]{31, -117, 8, 0});
        AppDb db = BackupUtils.getDatabase(app);
        AnalysisRecord row = new AnalysisRecord();
        row.sessionId = "ecg_1700000000000";
        row.filePath = recording.getAbsolutePath();
        row.aiCode = "A";
        onWorker(() -> { db.getEcgDao().insertRecord(row); return null; });

        MainGraphHost main = new MainGraphHost(R.id.settingsFragment, null);
        main.current().requireView().findViewById(R.id.backupBtn).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog keyDialog = latestDialog();
        keyDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue("copying keeps the key dialog open", keyDialog.isShowing());
        String key = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(43, key.length());
        keyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainGraphHost.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Backup"));
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("Backup saved"));

        prefs.putString("first_name", "");
        recording.delete();
        onWorker(() -> db.getEcgDao().deleteAll());

        main.current().requireView().findViewById(R.id.restoreBtn).performClick();
        Activity activity = main.host.requireActivity();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/downloads/" + saved.substring(saved.lastIndexOf(' ') + 1))));
        AlertDialog password = latestDialog();
        ((EditText) ((ViewGroup) password.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(key);
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainGraphHost.await(() -> "Ada".equals(prefs.getString("first_name")) && recording.exists()
                && onWorker(() -> db.getEcgDao().findBySessionId("ecg_1700000000000")) != null);
        assertEquals("Ada", prefs.getString("first_name"));
        assertTrue(recording.exists());
        assertEquals("A", onWorker(() -> db.getEcgDao().findBySessionId("ecg_1700000000000")).aiCode);
    }

    @Test
    public void aTypedKeyNeedsTwelveCharactersOfThreeKindsTypedTwice() throws Exception {
        Robolectric.setupContentProvider(Downloads.class, "media");
        MainGraphHost main = new MainGraphHost(R.id.settingsFragment, null);
        String[][] tries = {{"abcdefgh1234", "abcdefgh1234", "The key is too weak."},
                {"Abcdefgh1234", "Abcdefgh1235", "The keys do not match."}, {" Abcdefgh1234", "Abcdefgh1234 ", "Backup saved"}};
        for (String[] attempt : tries) {
            main.current().requireView().findViewById(R.id.backupBtn).performClick();
            AlertDialog options = latestDialog();
            ViewGroup form = (ViewGroup) ((ViewGroup) options.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
            ((android.widget.RadioGroup) form.getChildAt(3)).getChildAt(1).performClick();
            ((EditText) form.getChildAt(4)).setText(attempt[0]);
            ((EditText) form.getChildAt(5)).setText(attempt[1]);
            options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            MainGraphHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(attempt[2]));
            ShadowToast.reset();
        }
    }
}
