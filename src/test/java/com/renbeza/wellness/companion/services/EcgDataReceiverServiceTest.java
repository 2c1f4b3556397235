/*
 * Runs EcgDataReceiverService as a service and registers its binder for its own component, so
 * StandInWatch reaches it through an ordinary bindService. Each test sends recordings or delete
 * requests from the watch and idles the service's own handler looper to process them. It then
 * checks the inbox files, the notifications, the queued EcgAnalyzeWorker runs, the database rows
 * and the acknowledgements sent back to the watch. Database lookups go through the service's
 * executor, and awaitAnalyses polls WorkManager until every tagged analysis has succeeded.
 */
package com.renbeza.wellness.companion.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.gms.wearable.StandInWatch;
import com.renbeza.wellness.companion.workers.EcgAnalyzeWorker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.BackupUtils;
import unnamed.EcgDao;
import unnamed.EcgSignalFixtures;

/** J20: the stand-in watch sends into the service through the binder Play services would bind. */
@RunWith(RobolectricTestRunner.class)
public class EcgDataReceiverServiceTest {
    private Application app;
    private EcgDataReceiverService service;
    private StandInWatch watch;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        EcgSignalFixtures.startAppAnew(app);
        // Android's part: bindService on the service's component reaches the binder of the running service.
        service = Robolectric.setupService(EcgDataReceiverService.class);
        // The binder returned for the BIND_LISTENER intent is the one bindService will hand to any
        // caller that binds this component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EcgDataReceiverService.class),
                service.onBind(new Intent("com.google.android.gms.wearable.BIND_LISTENER")));
        // Makes onServiceConnected run inside bindService instead of being posted, so the watch
        // holds the binder as soon as it binds.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        watch = StandInWatch.get(app);
    }

    @Test
    public void recordingIsSavedNotifiedAnalysedAndDeletedOnRequest() throws Exception {
        byte[] recording = recording("1700000000000");
        // The id doubles as the name stem; the service saves it as ecg_<id>.csv.gz in ecg_inbox,
        // as the path below shows.
        watch.sendRecording("1700000000000", recording);
        // The service handles watch messages on its own looper, which idling the main looper would
        // not drain.
        shadowOf(service.handlerLooper).idle();

        File saved = new File(app.getFilesDir(), "ecg_inbox/ecg_1700000000000.csv.gz");
        // Byte-for-byte equality shows the gzipped CSV is stored exactly as it was received.
        assertArrayEquals(recording, Files.readAllBytes(saved.toPath()));
        // The notification is tagged with the recording's name and uses EcgAnalyzeWorker's
        // notification id.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification("ecg_1700000000000", EcgAnalyzeWorker.NOTIFICATION_ID);
        assertEquals("ECG received", shadowOf(n).getContentTitle().toString());
        List<String> inputs = awaitAnalyses();
        // Exactly one analysis ran, and its "file" input is the saved path.
        assertEquals(List.of(saved.getAbsolutePath()), inputs);
        EcgDao dao = BackupUtils.getDatabase(app).getEcgDao();
        assertNotNull(off(() -> dao.findById("ecg_1700000000000")));

        watch.sendDeleteRequest("ecg_1700000000000");
        // The ack topic repeats the recording name and must be addressed to the watch's node with
        // ok = 1 in its JSON. By then the file and the row must both be gone.
        StandInWatch.Sent ack = watch.awaitSent("/ecg/delete_ack/ecg_1700000000000", 5000);
        assertEquals(watch.nodeId, ack.nodeId);
        assertEquals(1, new JSONObject(ack.text()).getInt("ok"));
        assertFalse(saved.exists());
        assertNull(off(() -> dao.findById("ecg_1700000000000")));
    }

    @Test
    public void deleteAllEmptiesAndIsAcked() throws Exception {
        watch.sendRecording("1700000000000", recording("1700000000000"));
        watch.sendRecording("1700000100000", recording("1700000100000"));
        shadowOf(service.handlerLooper).idle();
        // Both recordings must have been analysed before the delete, so the delete has files and
        // rows to remove.
        assertEquals(2, awaitAnalyses().size());

        watch.sendDeleteAll();
        StandInWatch.Sent ack = watch.awaitSent("/ecg/delete_all_ack", 5000);
        assertEquals(1, new JSONObject(ack.text()).getInt("ok"));
        // The inbox must still exist: File.list() returns null for a missing directory, and
        // .length would then throw.
        assertEquals(0, new File(app.getFilesDir(), "ecg_inbox").list().length);
        EcgDao dao = BackupUtils.getDatabase(app).getEcgDao();
        assertTrue(off(dao::getAll).isEmpty());
    }

    @Test
    public void itemWhoseAssetCannotBeReadLeavesNoFileAndNoWork() throws Exception {
        // A recording item whose asset cannot be read must leave neither a partial file nor a
        // queued analysis.
        watch.sendRecordingWithoutAsset("1700000000000");
        shadowOf(service.handlerLooper).idle();

        assertFalse(new File(app.getFilesDir(), "ecg_inbox/ecg_1700000000000.csv.gz").exists());
        // When no work carries the tag, awaitAnalyses returns an empty list at once, because done
        // starts true.
        assertTrue(awaitAnalyses().isEmpty());
    }

    private static byte[] recording(String id) throws Exception {
        // A 30 s trace at 256 Hz and 72 bpm with seed 1. The id becomes both the name stem and the
        // start time.
        return EcgSignalFixtures.gzCsv("ecg_" + id, Long.parseLong(id), 256, EcgSignalFixtures.trace(256, 30, 72, false, 1));
    }

    /** Runs the enqueued analyses to their end; returns the "file" input of each. */
    private List<String> awaitAnalyses() throws Exception {
        WorkManagerImpl work = (WorkManagerImpl) WorkManager.getInstance(app);
        // Up to 600 rounds of 50 ms, about 30 s. The main looper is idled each round so that
        // results posted there are delivered.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = work.getWorkInfosByTag(EcgAnalyzeWorker.class.getName()).get();
            boolean done = true;
            // Any state other than SUCCEEDED, failed included, keeps the loop polling until the
            // limit.
            for (WorkInfo info : infos) done &= info.getState() == WorkInfo.State.SUCCEEDED;
            if (done) {
                List<String> inputs = new ArrayList<>();
                for (WorkInfo info : infos) {
                    // The "file" input is read from the stored WorkSpec. That read is a database
                    // query, so it goes through off().
                    inputs.add(off(() -> work.getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString()).input.getString("file")));
                }
                return inputs;
            }
            Thread.sleep(50);
        }
        // The message lists the last work infos, which shows the states that never reached
        // SUCCEEDED.
        throw new AssertionError("analysis did not finish " + work.getWorkInfosByTag(EcgAnalyzeWorker.class.getName()).get());
    }

    /** Database reads leave the main thread, as the app's own do. */
    private <T> T off(Callable<T> call) throws Exception {
        // Blocks the test thread until the executor returns; an exception in the call surfaces
        // wrapped in ExecutionException.
        return service.executor.submit(call).get();
    }
}
