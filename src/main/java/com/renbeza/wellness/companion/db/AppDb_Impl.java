/*
 * Implements the database for two tables, ecg_analysis and profiles. It supplies the open helper
 * and an invalidation tracker that watches those tables, and it can wipe both tables. It creates
 * each DAO once, on first use, and every later call returns that same instance. It declares no
 * auto-migrations, and neither DAO has type converters.
 */
package com.renbeza.wellness.companion.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;

import unnamed.AppInvalidationTracker;
import unnamed.EcgDao;
import unnamed.OpenHelper;
import unnamed.OpenHelperImpl;
import unnamed.ProfileDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDb_Impl extends AppDb {
  public volatile ProfileDao _profileDao;

  public volatile EcgDao _ecgDao;

  @Override
  public final OpenHelper createOpenHelper() {
    final OpenHelper _openHelper = new OpenHelperImpl(this);
    return _openHelper;
  }

  // The shadow-table and view maps are empty, so the tracker follows only the two named base
  // tables.
  @Override
  public final AppInvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new AppInvalidationTracker(this, _shadowTablesMap, _viewTables, "ecg_analysis", "profiles");
  }

  @Override
  public void clearAllTables() {
    // This must run off the main thread. Both DELETEs share one transaction, so either both tables
    // are emptied or neither is.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ecg_analysis`");
      _db.execSQL("DELETE FROM `profiles`");
      super.setTransactionSuccessful();
    } finally {
      // This cleanup runs in finally, so it runs even when a DELETE throws. A full WAL checkpoint
      // writes the log back to the main file first. SQLite refuses VACUUM inside a transaction, so
      // VACUUM is skipped while one is still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final List getAutoMigrations(final LinkedHashMap autoMigrationSpecs) {
    return new ArrayList<>();
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EcgDao.class, Collections.emptyList());
    _typeConvertersMap.put(ProfileDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final ProfileDao getProfileDao() {
    // Double-checked locking. The field is volatile, so a thread that reads it without the lock
    // sees a fully built DAO. The second null check inside the lock stops two threads from each
    // creating one.
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao(this);
        }
        return _profileDao;
      }
    }
  }

  @Override
  public final EcgDao getEcgDao() {
    if (_ecgDao != null) {
      return _ecgDao;
    } else {
      synchronized(this) {
        if(_ecgDao == null) {
          _ecgDao = new EcgDao(this);
        }
        return _ecgDao;
      }
    }
  }
}
