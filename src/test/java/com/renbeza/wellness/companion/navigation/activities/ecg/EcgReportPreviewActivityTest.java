/*
 * Tests the report preview of one recording and its PDF export. The activity is opened with intent
 * extras for the file, redaction, orientation, markers, smoothing, result code, heart rates and
 * profile, and the tests read its header and remarks views. Sharing goes through a language dialog
 * and writes the PDF through a ContentProvider registered under the "media" authority. Downloads
 * keeps each insert as a row and serves the row's file from the cache directory, so the tests can
 * count exports and read their first bytes. ShadowPdfDocument.TEXTS collects the texts drawn into
 * the PDF, which the language test checks against strings resolved in that locale.
 */
package com.renbeza.wellness.companion.navigation.activities.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.ShadowPdfDocument;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.BackupUtils;
import unnamed.EcgScreenData;
import unnamed.Importer;
import unnamed.PreferenceStore;
import unnamed.ProfileEntity;

/** J11: the report preview of one recording and its PDF export. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcgReportPreviewActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** MediaStore's Downloads: rows are relative_path + _display_name, their files are in the cache. */
    public static class Downloads extends ContentProvider {
        final List<String> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues v) {
            // The row key is the relative path followed by the display name. The returned id is
            // the row's 1-based position, so the first insert yields id 1.
            rows.add(v.getAsString("relative_path") + v.getAsString("_display_name"));
            return ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            // Reads selection argument 1 as the path and argument 0 as the name, the reverse of
            // their order in the key. A match returns its 1-based id; otherwise the cursor is
            // empty.
            if (rows.contains(a[1] + a[0])) c.addRow(new Object[]{rows.indexOf(a[1] + a[0]) + 1});
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the cache file for the uri in the requested mode, so the PDF writer and the
            // test's reader share one file.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }
        /**
         * The file is named after the uri's last segment, so id 2 maps to "2.pdf" in the cache
         * directory.
         */
        File file(Uri uri) { return new File(getContext().getCacheDir(), uri.getLastPathSegment() + ".pdf"); }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Deletes and updates change nothing and report 0 rows.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void tearDown() {
        EcgScreenData.closeDatabase();
    }

    /**
     * Orientation also decides markers (on only in landscape) and smoothing (0 in portrait, 2 in
     * landscape), so portrait and landscape previews differ in three file-name parts.
     */
    private EcgReportPreviewActivity open(File file, long profileId, boolean redact, boolean portrait) {
        return Robolectric.buildActivity(EcgReportPreviewActivity.class, new Intent(context, EcgReportPreviewActivity.class)
                .putExtra("file", file.getAbsolutePath()).putExtra("redact", redact).putExtra("portrait", portrait)
                .putExtra("markers", !portrait).putExtra("smoothenChartLevel", portrait ? 0 : 2)
                .putExtra("ai_code", "N").putExtra("ai_hr", "71,66,77").putExtra("profileId", profileId)).setup().get();
    }

    private static String header(EcgReportPreviewActivity preview) {
        return ((TextView) preview.findViewById(R.id.txtHeaderUser)).getText().toString();
    }

    /** Share -> language -> the PDF's Downloads row; the viewer chooser is offered for it. */
    private static Uri share(EcgReportPreviewActivity preview, int language) throws Exception {
        // Idles after the click so the language dialog is showing before it is read as the latest
        // one.
        preview.findViewById(R.id.fabShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        // In these tests, item 1 gives an English report and item 2 a German one.
        shadowOf(languages.getListView()).performItemClick(language);
        // Waits up to 30 s for shareButton to report enabled, which the helper takes as the export
        // being finished.
        for (long end = System.currentTimeMillis() + 30000; !preview.shareButton.isEnabled() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The started activity is a chooser that wraps the view intent in EXTRA_INTENT. That
        // intent's data is the Downloads uri of the new PDF.
        Intent view = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW + " application/pdf", view.getAction() + " " + view.getType());
        return view.getData();
    }

    @Test
    public void previewOfMainProfileSharesPdfsToDownloads() throws Exception {
        // The "media" authority sends MediaStore inserts, queries and file opens to this provider.
        Downloads downloads = Robolectric.setupContentProvider(Downloads.class, "media");
        PreferenceStore prefs = new PreferenceStore(context);
        // Profile 0 is filled from these preferences, which the header is expected to show.
        prefs.putString("first_name", "Anna");
        prefs.putString("last_name", "Berg");
        prefs.putString("dob", "1980-05-17");
        prefs.putString("gender", "FEMALE");
        File file = EcgScreenData.recording(context, 1_700_000_000_000L, false);
        EcgReportPreviewActivity preview = open(file, 0, false, true);
        // After the birth date, the header opens a bracket for the age.
        assertTrue(header(preview), header(preview).startsWith("Anna Berg \u2022 FEMALE \u2022 1980-05-17 ("));
        String title = ((TextView) preview.findViewById(R.id.txtHeaderTitle)).getText().toString();
        assertTrue(title, title.startsWith(preview.getString(R.string.ai_label_sinus_rhythm)));

        Uri first = share(preview, 1);
        // A portrait export with no smoothing in English names these options at the end of the
        // file name.
        assertTrue(downloads.rows.get(0), downloads.rows.get(0).startsWith("Download/ExampleCardioApp/ECG/PDF/ECG_")
                && downloads.rows.get(0).endsWith(" - colors - portrait - no_smoothing - en.pdf"));
        // Other options (landscape, markers, smoothing, name hidden) give a second file.
        Uri second = share(open(file, 0, true, false), 1);
        assertNotEquals(first, second);
        assertEquals(2, downloads.rows.size());
        for (Uri uri : new Uri[]{first, second}) {
            // Each file must begin with the five-byte "%PDF-" header.
            byte[] head = new byte[5];
            try (FileInputStream in = new FileInputStream(downloads.file(uri))) {
                assertEquals(5, in.read(head));
            }
            assertEquals("%PDF-", new String(head, "US-ASCII"));
        }
    }

    /** The report is written in the language chosen for it: title, result line and footer. */
    @Test
    public void reportTextsAreInTheChosenLanguage() throws Exception {
        Robolectric.setupContentProvider(Downloads.class, "media");
        EcgReportPreviewActivity preview = open(EcgScreenData.recording(context, 1_700_000_000_000L, false), 0, false, true);
        // The English strings are the baseline: each German string must differ from them and each
        // English one must match.
        Context english = inLanguage("en");
        for (String tag : new String[]{"de", "en"}) {
            Context language = inLanguage(tag);
            // Clearing before each share keeps one export's texts from satisfying the next
            // language's checks.
            ShadowPdfDocument.TEXTS.clear();
            share(preview, tag.equals("de") ? 2 : 1);
            for (int id : new int[]{R.string.ecg_report_header_title, R.string.ecg_report_footer_disclaimer_1, R.string.ecg_report_footer_disclaimer_2}) {
                assertTrue(tag + ": " + ShadowPdfDocument.TEXTS, ShadowPdfDocument.TEXTS.contains(language.getString(id)));
                assertEquals(tag.equals("en"), language.getString(id).equals(english.getString(id)));
            }
            // Takes the first word of the result line, formatted with empty arguments; some drawn
            // text must start with it.
            String result = language.getString(R.string.ecg_report_header_result_with_when, "", "").split(" ")[0];
            assertTrue(tag + ": " + ShadowPdfDocument.TEXTS, ShadowPdfDocument.TEXTS.stream().anyMatch(text -> text.startsWith(result)));
        }
    }

    private Context inLanguage(String tag) {
        // Copies the configuration so that changing the locale leaves the application's own
        // resources untouched.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(Locale.forLanguageTag(tag));
        return context.createConfigurationContext(config);
    }

    /** An extra profile's name, sex and birth date reach the header; hidden, only initials and age. */
    @Test
    public void headerShowsTheChosenProfile() throws Exception {
        ProfileEntity carl = new ProfileEntity();
        carl.firstName = "Carl";
        carl.lastName = "van Dyke";
        carl.dob = "1975-02-03";
        carl.gender = "MALE";
        // Inserts the profile through the database's DAO and keeps the generated id to pass as
        // profileId.
        long id = EcgScreenData.db(() -> BackupUtils.getDatabase(context).getProfileDao().insertAdapter.insertAndReturnId(carl));
        File file = EcgScreenData.recording(context, 1_700_000_000_000L, false);
        // The age counts completed years up to today, the same way the expected header does.
        int age = Period.between(LocalDate.of(1975, 2, 3), LocalDate.now()).getYears();
        assertEquals("Carl van Dyke \u2022 MALE \u2022 1975-02-03 (" + age + "Y)", header(open(file, id, false, true)));
        // Redaction keeps the sex and age, replaces the name with one initial per word, including
        // "van", and drops the birth date.
        assertEquals("C. V. D. \u2022 MALE \u2022 (" + age + "Y)", header(open(file, id, true, true)));
    }

    /** A quality given without its scores reads "unknown" in the remarks. */
    @Test
    public void qualityWithoutScoresReadsUnknown() throws Exception {
        File file = EcgScreenData.recording(context, 1_700_000_000_000L, false);
        // ai_quality has two empty fields before "CLEAN", so the remarks should report the quality
        // as unknown.
        EcgReportPreviewActivity preview = Robolectric.buildActivity(EcgReportPreviewActivity.class, new Intent(context, EcgReportPreviewActivity.class)
                .putExtra("file", file.getAbsolutePath()).putExtra("ai_quality", ",,CLEAN")).setup().get();
        String remarks = ((TextView) preview.findViewById(R.id.txtReportRemarks)).getText().toString();
        assertTrue(remarks, remarks.contains(context.getString(R.string.quality_title) + ": " + context.getString(R.string.common_unknown)));
    }

    @Test
    public void fileNameNamesEveryOption() throws Exception {
        unnamed.RecordingData recording = Importer.normalize(Importer.importFile(EcgScreenData.recording(context, 1_700_000_000_000L, false)));
        // Flags true, true, false, true give "colors", "redacted", "landscape" and "markers".
        // Level 2 gives "smooth_high" and "DE" is lowercased to "de". The name must also contain
        // no colon.
        String name = EcgReportPreviewActivity.buildFileName(recording, true, true, false, true, 2, context, "DE");
        assertTrue(name, name.startsWith("ECG_") && !name.contains(":")
                && name.endsWith(" - colors - redacted - landscape - markers - smooth_high - de.pdf"));
        // Flags false, false, true, false drop colors, redacted and markers and give "portrait".
        // Level 1 gives "smooth_low".
        assertTrue(EcgReportPreviewActivity.buildFileName(recording, false, false, true, false, 1, context, "en")
                .endsWith(" - portrait - smooth_low - en.pdf"));
    }
}
