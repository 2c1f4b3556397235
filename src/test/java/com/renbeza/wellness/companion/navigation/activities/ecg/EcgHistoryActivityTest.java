/*
 * Tests the ECG history screen under Robolectric against recordings and results seeded through
 * EcgScreenData. The first test drives the screen the way a user would: it opens the list, filters
 * through the dialog and chooser, clears the filter, re-scans and deletes all. It polls with await
 * until work that finishes after a click shows up in adapterItems, in the database or in the
 * messages StandInWatch has sent. The second test fills the screen directly through
 * rebuildEntries, then sets filter and calls applyFilter for each rule, reading back the list
 * size, banner and title. tearDown closes EcgScreenData's database after each test.
 */
package com.renbeza.wellness.companion.navigation.activities.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.wearable.StandInWatch;
import com.renbeza.wellness.companion.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import unnamed.AnalysisRecord;
import unnamed.EcgRecord;
import unnamed.EcgScreenData;
import unnamed.FilterState;

/** J9: the ECG history lists, filters, re-scans and deletes all recordings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcgHistoryActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        EcgScreenData.closeDatabase();
    }

    /**
     * Polls condition until it is true or until millis of wall-clock time have passed. On timeout
     * it just returns, so the caller's next assertion is what reports the failure. Each pass
     * sleeps 20 ms so other threads can progress, then advances the main looper by 100 ms. With
     * millis 5000 that allows at most about 250 passes.
     */
    static void await(Callable<Boolean> condition, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; !condition.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            // Also moves the main looper's clock, so delayed posts (the re-scan's polling) run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Runs whatever the last check left queued on the main thread, even when the condition
        // held at once and the loop body never ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(EcgHistoryActivity history, int position) {
        // The cast assumes each adapter item at the positions these tests read is an EcgRecord.
        return ((EcgRecord) history.adapterItems.get(position)).title;
    }

    private static String text(EcgHistoryActivity history, int id) {
        return ((TextView) history.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsFiltersRescansAndDeletesAll() throws Exception {
        // Registers androidx.startup's InitializationProvider under this authority so its
        // initializers run before the activity is built.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.renbeza.wellness.companion.androidx-startup");
        // The recordings are 100 000 ms apart and only the first two get stored results, so the
        // third stays pending.
        File first = EcgScreenData.recording(context, 1_700_000_000_000L, false);
        File second = EcgScreenData.recording(context, 1_700_000_100_000L, true);
        File pending = EcgScreenData.recording(context, 1_700_000_200_000L, false);
        EcgScreenData.store(context, EcgScreenData.result(first, "N", 0, "after a run"));
        EcgScreenData.store(context, EcgScreenData.result(second, "A", 0, null));

        EcgHistoryActivity history = Robolectric.buildActivity(EcgHistoryActivity.class).setup().get();
        String afib = history.getString(R.string.ai_label_atrial_fibrillation);
        // The list is newest first: position 0 is the pending recording and position 1 is the
        // second one, stored with code "A". The wait covers loading that completes after setup
        // returns.
        await(() -> history.adapterItems.size() == 3 && title(history, 1).equals(afib), 5000);
        assertEquals(history.getString(R.string.ecg_pending_analysis_title), title(history, 0));
        // The total title counts every recording, including the one without a result.
        assertEquals(history.getString(R.string.history_total_format, 3), text(history, R.id.historyTitle));

        // Filter by result: the dialog, then the result to keep.
        choose(history, R.id.optFilterClassification, afib);
        // Only the second recording carries the atrial fibrillation result.
        assertEquals(1, history.adapterItems.size());
        assertEquals(View.VISIBLE, history.findViewById(R.id.filterBanner).getVisibility());
        assertEquals(history.getString(R.string.filtered_by_classification, afib), text(history, R.id.tvFilterSummary));
        history.findViewById(R.id.btnClearFilter).performClick();
        assertEquals(3, history.adapterItems.size());
        assertEquals(View.GONE, history.findViewById(R.id.filterBanner).getVisibility());

        // Re-scan: the pending recording gets its analysis.
        history.findViewById(R.id.btnScanAll).performClick();
        // Keys are "ecg_" plus the recording's millisecond timestamp, here the pending one's.
        String pendingKey = "ecg_1700000200000";
        // Waits up to 30 s. The condition needs both a stored result row and a position-0 title
        // that has left both the rechecking and the pending wording.
        await(() -> EcgScreenData.row(context, pendingKey) != null
                && !title(history, 0).equals(history.getString(R.string.ecg_rechecking_analysis_title))
                && !title(history, 0).equals(history.getString(R.string.ecg_pending_analysis_title)), 30000);
        AnalysisRecord analysed = EcgScreenData.row(context, pendingKey);
        assertNotNull(analysed);
        // The expected title comes from whatever code the analysis produced, mapped through
        // analysedTitle.
        assertEquals(history.getString(analysedTitle(analysed.aiCode)), title(history, 0));

        // Delete all: files, rows and the watch's copies.
        history.findViewById(R.id.btnClearAll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm click starts the deletion, and the list and the database row are only
        // checked once both are gone.
        await(() -> history.adapterItems.isEmpty() && EcgScreenData.row(context, pendingKey) == null, 5000);
        assertEquals(0, history.adapterItems.size());
        assertFalse(first.exists() || second.exists() || pending.exists());
        // The watch's delete message gets its own wait, because it can go out after the list has
        // already emptied.
        await(() -> StandInWatch.get(context).sent().stream().anyMatch(sent -> sent.path.equals("/ecg/delete_all")), 5000);
        assertTrue(StandInWatch.get(context).sent().stream().anyMatch(sent -> sent.path.equals("/ecg/delete_all")));
    }

    /** The filter dialog with one kind checked, then the chooser's option with that label. */
    private static void choose(EcgHistoryActivity history, int kind, String option) {
        history.findViewById(R.id.btnFilter).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rgFilterMode)).check(kind);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the chooser is showing before it is read as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++) {
            // Clicks each position whose item equals the label. If nothing matches, the filter is
            // left as it was and the caller's assertions catch it.
            if (option.equals(options.getItemAtPosition(i))) shadowOf(options).performItemClick(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Maps result codes "N", "A" and "O" to their labels. Any other code expects the inconclusive
     * label.
     */
    private static int analysedTitle(String aiCode) {
        switch (aiCode) {
            case "N": return R.string.ai_label_sinus_rhythm;
            case "A": return R.string.ai_label_atrial_fibrillation;
            case "O": return R.string.ai_label_abnormal_rhythm;
            default: return R.string.ai_label_inconclusive;
        }
    }

    /** Filter rules: day, result, profile, notes (case-insensitive; blank keeps all), each said on the banner. */
    @Test
    public void filterRules() {
        EcgHistoryActivity history = Robolectric.buildActivity(EcgHistoryActivity.class).setup().get();
        long day1 = 1_700_000_000_000L;
        // One day later: records 0 and 1 fall on day1 (60 s apart) and record 2 on day2, so the
        // day filter below expects 2.
        long day2 = day1 + 86_400_000L;
        ArrayList<EcgRecord> records = new ArrayList<>();
        HashMap<String, AnalysisRecord> results = new HashMap<>();
        // Each row holds a result code, a profile id and notes. Result "A" matches row 1 only,
        // profile 7 matches rows 1 and 2, and "coffee" matches "after COFFEE" only.
        String[][] rows = {{"N", "0", "Felt dizzy"}, {"A", "7", null}, {"N", "7", "after COFFEE"}};
        long[] times = {day1, day1 + 60_000L, day2};
        for (int i = 0; i < 3; i++) {
            EcgRecord record = new EcgRecord("ecg_" + times[i], new File("ecg_" + times[i] + ".csv.gz"), times[i], "");
            records.add(record);
            AnalysisRecord r = new AnalysisRecord();
            r.sessionId = record.key;
            r.aiCode = rows[i][0];
            r.profileId = Long.parseLong(rows[i][1]);
            r.notes = rows[i][2];
            results.put(record.key, r);
        }
        HashMap<Long, String> names = new HashMap<>();
        names.put(0L, "Ann");
        names.put(7L, "Bob Lee");
        history.rebuildEntries(records, results, names, false);

        // Modes 1 to 4 are day, result, profile and notes. The fourth argument is the label the
        // banner shows.
        assertEquals(2, shown(history, new FilterState(1, history.entriesByKey.get("ecg_" + day1).dayMillis, null, "day")));
        assertEquals(1, shown(history, new FilterState(2, 0L, history.getString(R.string.ai_label_atrial_fibrillation), "AF")));
        assertEquals(2, shown(history, new FilterState(3, 7L, null, "Bob Lee")));
        assertEquals(history.getString(R.string.filtered_by_profile, "Bob Lee"), text(history, R.id.tvFilterSummary));
        assertEquals(history.getString(R.string.history_filtered_format, 2), text(history, R.id.historyTitle));
        assertEquals(1, shown(history, new FilterState(4, 0L, "coffee", "coffee")));
        // Notes made of blanks keep all 3 records rather than matching none.
        assertEquals(3, shown(history, new FilterState(4, 0L, "  ", "")));
        assertEquals(0, shown(history, new FilterState(4, 0L, "fever", "fever")));

        // The choosers offer the listed days and profiles; the one picked filters.
        String day = history.entriesByKey.get("ecg_" + day2).dateText;
        // The date chooser lists day2's dateText, and picking it leaves record 2 alone.
        choose(history, R.id.optFilterDate, day);
        assertEquals(1, history.adapterItems.size());
        assertEquals(history.getString(R.string.filtered_by_date, day), text(history, R.id.tvFilterSummary));
        choose(history, R.id.optFilterProfile, "Ann");
        // Choosing profile "Ann" (id 0) leaves one record, which is day1's. Had the day2 filter
        // still applied, the list would be empty, so a new choice replaces the previous filter.
        assertEquals(1, history.adapterItems.size());
        assertEquals("ecg_" + day1, ((EcgRecord) history.adapterItems.get(0)).key);
        // Each row says whose recording it is.
        RecyclerView list = history.findViewById(R.id.recyclerHistory);
        // Measures and lays out the RecyclerView so it binds rows; without this it has no children
        // for getChildAt to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertTrue(text(list.getChildAt(0), R.id.tvEcgDate).endsWith(" · Ann"));
    }

    private static int shown(EcgHistoryActivity history, FilterState filter) {
        // Sets the filter directly and applies it, bypassing the dialogs, and returns how many
        // records remain.
        history.filter = filter;
        history.applyFilter(false);
        return history.adapterItems.size();
    }
}
