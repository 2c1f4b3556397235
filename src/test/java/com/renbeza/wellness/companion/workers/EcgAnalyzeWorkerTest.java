/*
 * Runs EcgAnalyzeWorker end to end under WorkManager, with the app started anew before each test.
 * Recordings in ecg_inbox are analysed and stored as AnalysisRecord rows. Each is notified with a
 * tap-through to EcgDetailActivity and its result is sent to StandInWatch. One test enqueues a
 * plain scan of the whole inbox, a corrupt file included. The other uses enqueueAnalysis's unique
 * work name to show that an unchanged file is skipped unless forced. awaitWork polls WorkManager
 * while idling the main looper, and database reads run on a separate thread.
 */
package com.renbeza.wellness.companion.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.wearable.StandInWatch;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import unnamed.AnalysisRecord;
import unnamed.BackupUtils;
import unnamed.EcgSignalFixtures;

/** J21: recordings in ecg_inbox are analysed under WorkManager, stored, notified and sent to the watch. */
@RunWith(RobolectricTestRunner.class)
public class EcgAnalyzeWorkerTest {
    private static final int FS = 256;
    private Application app;
    private File inbox;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        EcgSignalFixtures.startAppAnew(app);
        inbox = new File(app.getFilesDir(), "ecg_inbox");
    }

    private File recording(String id, boolean irregular) throws Exception {
        // substring(4) drops "ecg_", so the number is the start time; the id's hash seeds the
        // trace, so each recording differs. Every trace is 30 s at FS and 72 bpm, irregular when
        // asked.
        return EcgSignalFixtures.write(inbox, id + ".csv.gz",
                EcgSignalFixtures.gzCsv(id, Long.parseLong(id.substring(4)), FS, EcgSignalFixtures.trace(FS, 30, 72, irregular, id.hashCode())));
    }

    /** Runs the main looper until all work of this unique name (or id) has finished. */
    private static WorkInfo.State awaitWork(Object nameOrId) throws Exception {
        WorkManager wm = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A UUID selects one request; a String selects every request under that unique work
            // name.
            List<WorkInfo> infos = nameOrId instanceof UUID
                    ? java.util.Collections.singletonList(wm.getWorkInfoById((UUID) nameOrId).get())
                    : wm.getWorkInfosForUniqueWork((String) nameOrId).get();
            // An empty list does not count as done, so polling goes on until the work appears; a
            // null info also counts as unfinished.
            boolean done = !infos.isEmpty();
            for (WorkInfo info : infos) done &= info != null && info.getState().isFinished();
            // Any finished state ends the wait, FAILED and CANCELLED included; callers that care
            // compare the returned state.
            if (done) return infos.get(infos.size() - 1).getState();
            Thread.sleep(50);
        }
        throw new AssertionError("work did not finish");
    }

    private static <T> T onWorker(Callable<T> call) throws Exception {
        // Each call gets a new single-thread executor, so the database read runs off the test
        // thread and the caller blocks for its result.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    private AnalysisRecord row(String id) throws Exception {
        return onWorker(() -> BackupUtils.getDatabase(RuntimeEnvironment.getApplication()).getEcgDao().findByName(id));
    }

    @Test
    public void inboxRecordingsAreAnalysedNotifiedAndSentToTheWatch() throws Exception {
        File regular = recording("ecg_1700000000000", false);
        recording("ecg_1700000100000", true);
        // A one-line CSV written without gzip under a recording's name cannot be read as a
        // recording. The scan must still succeed and give it no row.
        EcgSignalFixtures.write(inbox, "ecg_1700000200000.csv.gz", "t_ms,ecg_mv\n0,0.1\n".getBytes(StandardCharsets.UTF_8));

        OneTimeWorkRequest scan = new OneTimeWorkRequest.Builder(EcgAnalyzeWorker.class).build();
        WorkManager.getInstance(app).enqueue(scan);
        // A plain request with no input data scans the whole inbox, and it must finish SUCCEEDED
        // even though the corrupt file is present.
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork(scan.getId()));

        AnalysisRecord a = row("ecg_1700000000000");
        AnalysisRecord b = row("ecg_1700000100000");
        // The regular trace must give 72 bpm within 3, a NORMAL band, Excellent quality and AI
        // code N. The irregular one must give A with a rate spread of over 30 bpm.
        assertEquals(72f, a.hrMedian, 3f);
        assertEquals("NORMAL", a.hrBandCode);
        assertEquals("Excellent", a.qualityBand);
        assertEquals("N", a.aiCode);
        assertEquals("A", b.aiCode);
        assertTrue(b.hrMax - b.hrMin > 30);
        assertNull("a corrupt file gets no row", row("ecg_1700000200000"));

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("ecg_1700000000000", EcgAnalyzeWorker.NOTIFICATION_ID);
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        // The content intent carries a back stack whose last intent is the screen shown on tap:
        // EcgDetailActivity, with the recording's path as "file".
        Intent detail = stack[stack.length - 1];
        assertEquals(EcgDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(regular.getAbsolutePath(), detail.getStringExtra("file"));

        // Both results, the normal one and the irregular one, must be sent to the watch, each
        // awaited for up to 5 s.
        assertNotNull(StandInWatch.get(app).awaitSent("/ecg/result/ecg_1700000000000", 5000));
        assertNotNull(StandInWatch.get(app).awaitSent("/ecg/result/ecg_1700000100000", 5000));
    }

    @Test
    public void anUnchangedFileIsSkippedUnlessForced() throws Exception {
        File f = recording("ecg_1700000300000", false);
        // enqueueAnalysis names its unique work "ecg_analyze_" plus the file name, here
        // ecg_analyze_ecg_1700000300000.csv.gz.
        String work = "ecg_analyze_" + f.getName();
        EcgAnalyzeWorker.enqueueAnalysis(app, f, false);
        awaitWork(work);
        long first = row("ecg_1700000300000").analyzedAt;

        EcgAnalyzeWorker.enqueueAnalysis(app, f, false);
        awaitWork(work);
        // An unchanged analyzedAt shows the second, unforced run skipped the file instead of
        // rewriting its row.
        assertEquals(first, row("ecg_1700000300000").analyzedAt);

        // Lets the clock move on so the forced run's analyzedAt can be strictly greater than the
        // first.
        Thread.sleep(5);
        EcgAnalyzeWorker.enqueueAnalysis(app, f, true);
        awaitWork(work);
        assertTrue(row("ecg_1700000300000").analyzedAt > first);
    }
}
