package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renbeza.wellness.companion.db.AppDb;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Recordings in ecg_inbox and their ecg_analysis rows, as the ECG screen tests need them. */
public final class EcgScreenData {
    private static final ExecutorService DB = Executors.newSingleThreadExecutor();

    private EcgScreenData() {
    }

    /** ecg_<startMs>.csv.gz: 12 s of regular (or irregular) rhythm at 250 Hz, last modified at startMs. */
    public static File recording(Context context, long startMs, boolean irregular) throws Exception {
        float[] mv = EcgSignalFixtures.trace(250, 12f, 70f, irregular, startMs);
        File file = EcgSignalFixtures.write(new File(context.getFilesDir(), "ecg_inbox"), "ecg_" + startMs + ".csv.gz",
                EcgSignalFixtures.gzCsv("ecg_" + startMs, startMs, 250, mv));
        file.setLastModified(startMs);
        return file;
    }

    /** A stored result for the recording, analysed a minute ago. */
    public static AnalysisRecord result(File file, String aiCode, long profileId, String notes) {
        AnalysisRecord r = new AnalysisRecord();
        r.sessionId = file.getName().replace(".csv.gz", "");
        r.filePath = file.getAbsolutePath();
        r.fileMtime = file.lastModified();
        r.fileSize = file.length();
        r.tsStart = Long.parseLong(r.sessionId.substring(4));
        r.srHz = 250;
        r.nSamples = 3000;
        r.durationSec = 12f;
        r.hrMedian = 71f;
        r.hrMin = 66;
        r.hrMax = 77;
        r.hrCoveragePct = 96f;
        r.usablePct = 92f;
        r.noisePct = 4f;
        r.qualityBand = "Excellent";
        r.ecgTrace = "CLEAN";
        r.aiCode = aiCode;
        r.aiConf = "high";
        r.aiConfPerc = 91;
        r.resampledFs = 250;
        r.profileId = profileId;
        r.notes = notes;
        r.analyzedAt = System.currentTimeMillis() - 60_000L;
        return r;
    }

    public static void store(Context context, AnalysisRecord record) throws Exception {
        db(() -> {
            BackupUtils.getDatabase(context).getEcgDao().upsert(record);
            return null;
        });
    }

    public static long addProfile(Context context, String first, String last, String relationship) throws Exception {
        ProfileEntity p = new ProfileEntity();
        p.firstName = first;
        p.lastName = last;
        p.relationship = relationship;
        return db(() -> BackupUtils.getDatabase(context).getProfileDao().insertAdapter.insertAndReturnId(p));
    }

    public static AnalysisRecord row(Context context, String sessionId) throws Exception {
        return db(() -> BackupUtils.getDatabase(context).getEcgDao().findBySessionId(sessionId));
    }

    /** Room does no work on the main thread. */
    public static <T> T db(Callable<T> call) throws Exception {
        return DB.submit(call).get();
    }

    /** Each test gets the database of its own application. */
    public static void closeDatabase() {
        AppDb db = BackupUtils.INSTANCE;
        BackupUtils.INSTANCE = null;
        if (db != null) {
            db.close();
        }
    }

    /**
     * A finger's tap on the view: the screen scrolls it into sight, then down and up at its
     * on-screen centre go to the activity, which hands them to whatever lies on top there.
     */
    public static void tap(Activity activity, View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
