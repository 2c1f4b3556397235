/*
 * Builds EcgDetailActivity for a recording file made by EcgScreenData, with or without a stored
 * result, and drives it through its buttons and the AlertDialogs they open. Results load in the
 * background, so checks first wait with EcgHistoryActivityTest.await, and dialogs are read after
 * idling the main looper. Saved state is checked through EcgScreenData.row and PreferenceStore,
 * and after each test the database EcgScreenData uses is closed.
 */
package com.renbeza.wellness.companion.navigation.activities.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbeza.wellness.companion.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.EcgScreenData;
import unnamed.EcgSignalFixtures;
import unnamed.EcgSignalUtils;
import unnamed.PreferenceStore;

/** J10: one recording with its chart, result, warning, notes, profile, report options and deletion. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcgDetailActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        EcgScreenData.closeDatabase();
    }

    private static ActivityController<EcgDetailActivity> open(File file) {
        // The activity reads the recording's path from the "file" extra.
        return Robolectric.buildActivity(EcgDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EcgDetailActivity.class).putExtra("file", file.getAbsolutePath())).setup();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Idles first so a dialog shown by posted work exists; the cast fails if the latest dialog is
     * not an androidx AlertDialog.
     */
    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search returning the first match in child order, or null when none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static EditText notesField(EcgDetailActivity detail) {
        detail.findViewById(R.id.btnEditNotes).performClick();
        // The notes field is found by type as the first EditText in the dialog's window.
        return find(dialog().getWindow().getDecorView(), EditText.class);
    }

    @Test
    public void showsResultWarnsSavesNoteExportsAndDeletes() throws Exception {
        // The first recording gets a stored result with code O; the second has none, so opening it
        // runs analysis.
        File stored = EcgScreenData.recording(context, 1_700_000_000_000L, true);
        EcgScreenData.store(context, EcgScreenData.result(stored, "O", 0, null));
        File fresh = EcgScreenData.recording(context, 1_700_000_500_000L, false);

        EcgDetailActivity detail = open(stored).get();
        String abnormal = detail.getString(R.string.ai_label_abnormal_rhythm);
        // The title fills in once loading ends and must start with the abnormal-rhythm label for
        // code O.
        EcgHistoryActivityTest.await(() -> text(detail.titleText).startsWith(abnormal), 5000);
        assertTrue(text(detail.titleText), text(detail.titleText).startsWith(abnormal));
        assertEquals(3000, detail.ecgChart.samples.length);
        View warn = detail.findViewById(R.id.btnWarn);
        // The warning button is shown for the abnormal result and opens a dialog with the abnormal
        // message.
        assertEquals(View.VISIBLE, warn.getVisibility());
        warn.performClick();
        assertEquals(detail.getString(R.string.ecg_detail_abnormal_message),
                text((TextView) dialog().findViewById(android.R.id.message)));
        dialog().dismiss();

        // Report options: landscape with markers; the choice is kept for next time.
        detail.ecgChart.performClick();
        AlertDialog options = dialog();
        ((RadioGroup) options.findViewById(R.id.rgOrientation)).check(R.id.optLandscape);
        options.findViewById(R.id.cbMarkers).performClick();
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview intent carries the chosen orientation, the markers flag and the stored AI
        // code.
        Intent preview = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(EcgReportPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertFalse(preview.getBooleanExtra("portrait", true));
        assertTrue(preview.getBooleanExtra("markers", false));
        assertEquals("O", preview.getStringExtra("ai_code"));
        // Choosing landscape stores report_portrait as false.
        assertFalse(new PreferenceStore(context).getBoolean("report_portrait"));

        // A recording without a stored result is analysed on opening; its note is kept.
        ActivityController<EcgDetailActivity> first = open(fresh);
        EcgDetailActivity unstored = first.get();
        // Analysis on opening fills the remarks; up to ten seconds are allowed.
        EcgHistoryActivityTest.await(() -> !text(unstored.remarksText).isEmpty(), 10000);
        assertFalse(text(unstored.titleText).isEmpty());
        notesField(unstored).setText("Felt dizzy");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row's session id is ecg_ plus the recording's time: 1_700_000_500_000 becomes
        // ecg_1700000500000.
        EcgHistoryActivityTest.await(() -> EcgScreenData.row(context, "ecg_1700000500000") != null, 5000);
        // Destroying the first screen makes the reopened one load the note from the stored row.
        first.pause().stop().destroy();
        EcgDetailActivity reopened = open(fresh).get();
        TextView notes = reopened.findViewById(R.id.txtNotesPreview);
        EcgHistoryActivityTest.await(() -> text(notes).equals("Felt dizzy"), 10000);
        assertEquals("Felt dizzy", text(notes));

        // Confirming deletion finishes the screen and removes both the file and its row.
        reopened.findViewById(R.id.btnDelete).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EcgHistoryActivityTest.await(reopened::isFinishing, 5000);
        assertTrue(reopened.isFinishing());
        assertFalse(fresh.exists());
        assertEquals(null, EcgScreenData.row(context, "ecg_1700000500000"));
    }

    @Test
    public void notesAreLimitedTo500Characters() throws Exception {
        File file = EcgScreenData.recording(context, 1_700_000_000_000L, false);
        EcgScreenData.store(context, EcgScreenData.result(file, "N", 0, null));
        EcgDetailActivity detail = open(file).get();
        EditText field = notesField(detail);
        // Six hundred 'x' characters, made by replacing the NULs of a new char array; the field
        // keeps only 500.
        field.setText(new String(new char[600]).replace('\0', 'x'));
        assertEquals(500, field.getText().length());
        // The counter is the second child of the field's parent and reads "500 / 500" at the
        // limit.
        assertEquals("500 / 500", text((TextView) ((ViewGroup) field.getParent()).getChildAt(1)));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stored note is cut to 500 characters as well.
        EcgHistoryActivityTest.await(() -> EcgScreenData.row(context, "ecg_1700000000000").notes != null, 5000);
        assertEquals(500, EcgScreenData.row(context, "ecg_1700000000000").notes.length());
    }

    /** Chooser labels: main profile with its name, others with their relationship or "Other"; the pick is kept. */
    @Test
    public void profileLabelsAndAssignment() throws Exception {
        // The main profile's label takes its name from the first_name preference.
        new PreferenceStore(context).putString("first_name", "Ann");
        long bob = EcgScreenData.addProfile(context, "Bob", "Lee", "Brother");
        // A profile with empty names and relationship is labelled "Unnamed (Other)".
        EcgScreenData.addProfile(context, "", "", "");
        File file = EcgScreenData.recording(context, 1_700_000_000_000L, false);
        EcgScreenData.store(context, EcgScreenData.result(file, "N", 0, null));

        EcgDetailActivity detail = open(file).get();
        View edit = detail.findViewById(R.id.btnEditPerson);
        EcgHistoryActivityTest.await(() -> edit.getVisibility() == View.VISIBLE, 5000);
        assertEquals("ECG of Ann", text(detail.personText));
        edit.performClick();
        EcgHistoryActivityTest.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null, 5000);
        ListView choices = dialog().getListView();
        List<Object> labels = new ArrayList<>();
        for (int i = 0; i < choices.getCount(); i++) labels.add(choices.getItemAtPosition(i));
        // The main profile comes first, then the blank profile, then Bob Lee.
        assertEquals(List.of("Ann (main profile)", "Unnamed (Other)", "Bob Lee (Brother)"), labels);

        // Position 2 is Bob Lee; picking it updates the person text and the row's profileId.
        shadowOf(choices).performItemClick(2);
        EcgHistoryActivityTest.await(() -> text(detail.personText).equals("ECG of Bob Lee")
                && EcgScreenData.row(context, "ecg_1700000000000").profileId == bob, 5000);
        assertEquals("ECG of Bob Lee", text(detail.personText));
        assertEquals(bob, EcgScreenData.row(context, "ecg_1700000000000").profileId);
    }

    /** The menu button shows the four actions and hides them again; each action works from there. */
    @Test
    public void menuButtonShowsAndHidesItsActions() throws Exception {
        EcgSignalFixtures.startAppAnew((Application) context);
        // These static flags outlive the test, so they are set back to false at its end.
        EcgSignalUtils.sessionStarted = EcgSignalUtils.analysisReady = EcgSignalUtils.loggingEnabled = true;
        File file = EcgScreenData.recording(context, 1_700_000_000_000L, false);
        EcgScreenData.store(context, EcgScreenData.result(file, "N", 0, null));
        // visible() attaches the window so isShown can be true and taps reach the buttons.
        EcgDetailActivity detail = open(file).visible().get();
        View menu = detail.findViewById(R.id.menuBtns);
        assertEquals(View.GONE, menu.getVisibility());
        EcgScreenData.tap(detail, detail.findViewById(R.id.btnMenu));
        assertEquals(View.VISIBLE, menu.getVisibility());
        for (int id : new int[]{R.id.btnExportAi, R.id.btnExportTech, R.id.btnAiReAnalyze, R.id.btnDelete}) {
            assertTrue(detail.findViewById(id).isShown());
        }

        // Export AI opens the report options dialog, export tech starts a chooser, re-analysis
        // shows a toast and delete asks for confirmation; each dialog is dismissed, so nothing is
        // deleted.
        EcgScreenData.tap(detail, detail.findViewById(R.id.btnExportAi));
        assertTrue(dialog().findViewById(R.id.rgOrientation) != null);
        dialog().dismiss();
        EcgScreenData.tap(detail, detail.findViewById(R.id.btnExportTech));
        // The chooser starts only after background work, so the test waits for it.
        EcgHistoryActivityTest.await(() -> shadowOf(detail).peekNextStartedActivity() != null, 5000);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
        EcgScreenData.tap(detail, detail.findViewById(R.id.btnAiReAnalyze));
        assertEquals(detail.getString(R.string.ecg_reanalyze_started), ShadowToast.getTextOfLatestToast());
        EcgScreenData.tap(detail, detail.findViewById(R.id.btnDelete));
        assertEquals(detail.getString(R.string.ecg_delete_message), text((TextView) dialog().findViewById(android.R.id.message)));
        dialog().dismiss();

        EcgScreenData.tap(detail, detail.findViewById(R.id.btnMenu));
        assertEquals(View.GONE, menu.getVisibility());
        EcgSignalUtils.sessionStarted = EcgSignalUtils.analysisReady = EcgSignalUtils.loggingEnabled = false;
    }

    /** A result that arrives after the screen closed is dropped: leaving at once keeps the app running. */
    @Test
    public void leavingAtOnceKeepsTheAppRunning() throws Exception {
        long bob = EcgScreenData.addProfile(context, "Bob", "Lee", "Brother");
        File file = EcgScreenData.recording(context, 1_700_000_000_000L, false);
        EcgScreenData.store(context, EcgScreenData.result(file, "N", bob, null));
        Robolectric.buildActivity(EcgDetailActivity.class, new Intent(context, EcgDetailActivity.class)
                .putExtra("file", file.getAbsolutePath())).create().destroy();
        // Idling runs whatever the screen posted before it was destroyed; the test passes if
        // nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
