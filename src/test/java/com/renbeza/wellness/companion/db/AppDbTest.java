/*
 * Each test opens the app's Room database through BackupUtils.getDatabase after clearing INSTANCE,
 * and runs every DAO call on one worker thread while blocking on the future, so no query runs on
 * the main thread. close() closes the database and clears INSTANCE again. The tests cover upsert
 * by session id, profile archiving and ordering through query objects run by
 * DatabaseRunner.runBlocking, deleteAll counts, a live query driven by the invalidation tracker,
 * and opening an older file.
 */
package com.renbeza.wellness.companion.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AnalysisRecord;
import unnamed.BackupUtils;
import unnamed.DatabaseQueryDispatcher;
import unnamed.DatabaseRunner;
import unnamed.AppInvalidationTracker;
import unnamed.ProfileDao;
import unnamed.ProfileEntity;
import unnamed.ProfileWriteTask;
import unnamed.RecordQuery;
import unnamed.RoomLiveData;

/** gm_wellness.db as the screens, the worker and restore use it (Room does no work on the main thread). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDbTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A single thread runs the submitted calls one at a time in submission order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private AppDb db;

    // The app's database, opened anew for this test's application.
    private AppDb open() {
        // INSTANCE is cleared before getDatabase so the call does not hand back a database kept
        // from an earlier test.
        BackupUtils.INSTANCE = null;
        db = BackupUtils.getDatabase(context);
        return db;
    }

    private <T> T off(Callable<T> call) throws Exception {
        // get() blocks until the call ends and rethrows its failure wrapped in ExecutionException,
        // so a failing call fails the test.
        return worker.submit(call).get();
    }

    private static AnalysisRecord record(String sessionId, long tsStart, String aiCode) {
        AnalysisRecord r = new AnalysisRecord();
        r.sessionId = sessionId;
        r.tsStart = tsStart;
        r.aiCode = aiCode;
        return r;
    }

    private long insertProfile(String first, String last) throws Exception {
        ProfileEntity p = new ProfileEntity();
        p.firstName = first;
        p.lastName = last;
        p.relationship = "FAMILY";
        ProfileDao dao = db.getProfileDao();
        // The task's result is cast to Long and used by the tests as the new profile's id.
        return off(() -> (Long) DatabaseRunner.runBlocking(dao.database, false, true, new ProfileWriteTask(dao, p, 1)));
    }

    @After
    public void close() {
        if (db != null) {
            db.close();
            BackupUtils.INSTANCE = null;
        }
        // The worker is shut down even when no database was opened.
        worker.shutdownNow();
    }

    /** The worker re-analysing a file stores its row again under the same session id: one row, the new values. */
    @Test
    public void upsertReplacesTheRowOfTheSameSession() throws Exception {
        open();
        // Both writes to ecg_100 share one primary key, so the second replaces the first and two
        // rows remain.
        off(() -> {
            db.getEcgDao().upsert(record("ecg_100", 100L, "B"));
            AnalysisRecord again = record("ecg_100", 100L, "N");
            again.hrMedian = 72f;
            db.getEcgDao().upsert(again);
            db.getEcgDao().upsert(record("ecg_200", 200L, "A"));
            return null;
        });
        AnalysisRecord found = off(() -> db.getEcgDao().findByName("ecg_100"));
        assertEquals("N", found.aiCode);
        assertEquals(72f, found.hrMedian, 0f);
        assertEquals(2, (int) off(() -> db.getEcgDao().getAll().size()));
        // A session id with no row gives null, not an exception.
        assertNull(off(() -> db.getEcgDao().findById("ecg_300")));
    }

    /** The profile pickers list only profiles not archived, by first then last name; a profile with recordings is archived, not deleted. */
    @Test
    public void activeProfilesAreUnarchivedOnesInNameOrder() throws Exception {
        open();
        // Zed is inserted first so that name order cannot be mistaken for insertion order.
        long zed = insertProfile("Zed", "Alpha");
        long anna = insertProfile("Anna", "Smith");
        long annaB = insertProfile("Anna", "Brown");
        AnalysisRecord used = record("ecg_1", 1L, "N");
        used.profileId = zed;
        off(() -> {
            db.getEcgDao().upsert(used);
            return null;
        });
        ProfileDao dao = db.getProfileDao();
        // BackgroundTask kind 1: delete a profile no recording uses, archive one that is used.
        for (long id : new long[]{zed, annaB}) {
            // The first query's Integer result is positive for zed, which has a recording, so zed
            // gets 3 and annaB gets 2; the assertions below expect zed archived and annaB gone.
            int uses = off(() -> (Integer) DatabaseRunner.runBlocking(dao.database, true, false, new RecordQuery(id, 0)));
            off(() -> DatabaseRunner.runBlocking(dao.database, false, true, new RecordQuery(id, uses <= 0 ? 2 : 3)));
        }
        List<ProfileEntity> active = off(() -> (List<ProfileEntity>) DatabaseRunner.runBlocking(dao.database, true, false, new DatabaseQueryDispatcher(20)));
        // Only anna is listed: zed is archived and annaB deleted.
        assertEquals(1, active.size());
        assertEquals(anna, active.get(0).id);
        // Abe, inserted last, comes before Anna, so the list is sorted by name, not by id.
        insertProfile("Abe", "Zulu");
        active = off(() -> (List<ProfileEntity>) DatabaseRunner.runBlocking(dao.database, true, false, new DatabaseQueryDispatcher(20)));
        assertEquals("Abe", active.get(0).firstName);
        assertEquals("Anna", active.get(1).firstName);
        assertEquals(1, off(() -> dao.findById(zed)).archived);
        assertNull(off(() -> dao.findById(annaB)));
    }

    /** "Delete all" empties ecg_analysis and reports how many rows went. */
    @Test
    public void deleteAllEmptiesTheTable() throws Exception {
        open();
        off(() -> {
            db.getEcgDao().upsert(record("ecg_1", 1L, "N"));
            db.getEcgDao().upsert(record("ecg_2", 2L, "O"));
            return null;
        });
        // deleteAll returns the number of rows removed: 2, then 0 on the emptied table.
        assertEquals(2, (int) off(() -> db.getEcgDao().deleteAll()));
        assertTrue(off(() -> db.getEcgDao().getAll()).isEmpty());
        assertEquals(0, (int) off(() -> db.getEcgDao().deleteAll()));
    }

    /** The ECG screens' live query (latest recording) hears of a row written elsewhere. */
    @Test
    public void liveQueryOfEcgAnalysisSeesANewRow() throws Exception {
        open();
        AppInvalidationTracker tracker = ((AppDb_Impl) db.getEcgDao().database).getInvalidationTracker();
        String[] tables = {"ecg_analysis"};
        tracker.validateTableNames(tables);
        List<Object> seen = new ArrayList<>();
        Observer<Object> observer = seen::add;
        // observeForever makes the live data active without a lifecycle, starting its first query;
        // with the table empty the first value is null.
        new RoomLiveData(tracker.liveDataContainer.database, tracker.liveDataContainer, false, tables, new DatabaseQueryDispatcher(6))
                .observeForever(observer);
        // Values are computed off the main thread and posted to it, so waiting has to idle the
        // main looper.
        waitFor(seen, 1);
        assertNull(seen.get(0));
        off(() -> {
            db.getEcgDao().upsert(record("ecg_5", 5L, "A"));
            return null;
        });
        waitFor(seen, 2);
        // The last value is read, since the observer may be told more than twice.
        assertEquals("ecg_5", ((AnalysisRecord) seen.get(seen.size() - 1)).sessionId);
    }

    private static void waitFor(List<Object> seen, int count) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, idling the main looper each round so
        // posted values reach the observer.
        for (int i = 0; i < 500 && seen.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("observer was told " + seen.size() + " times", seen.size() >= count);
    }

    /** A version 11 file without the newer columns opens at version 12 and keeps its rows. */
    @Test
    public void olderFileIsMigrated() throws Exception {
        // Builds the file by hand at the database path with only four columns and user version 11,
        // so opening it through Room must migrate it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("gm_wellness.db"), null);
        old.execSQL("CREATE TABLE ecg_analysis (sessionId TEXT NOT NULL, profileId INTEGER NOT NULL, notes TEXT, tsStart INTEGER NOT NULL, PRIMARY KEY(sessionId))");
        old.execSQL("INSERT INTO ecg_analysis VALUES ('ecg_7', 0, 'kept', 7)");
        old.setVersion(11);
        old.close();
        open();
        AnalysisRecord kept = off(() -> db.getEcgDao().findBySessionId("ecg_7"));
        assertEquals("kept", kept.notes);
        // The query built with 21 yields an Integer, which must be 0 on the migrated file.
        assertEquals(0, (int) off(() -> (Integer) DatabaseRunner.runBlocking(db.getProfileDao().database, true, false, new DatabaseQueryDispatcher(21))));
    }
}
