/*
 * Implements the database declared in AppDatabase for five tables: Voice, UserInfo, FreeVoice,
 * VoiceTag and SubscribeSummary. createOpenHelper wraps a RoomOpenHelper delegate that creates,
 * drops and validates those tables and runs registered callbacks, then passes that configuration
 * to the factory in the DatabaseConfiguration. Room drives the delegate when the file opens:
 * createAllTables for a new file, dropAllTables on destructive migration, onValidateSchema to
 * compare the live schema with the expected one, and onOpen to bind the connection and start
 * invalidation tracking. The DAO getters lazily build one implementation each and pass in this
 * instance.
 */
package com.torrino.dubbingai.model.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.torrino.dubbingai.model.db.dao.UserInfoDao;
import com.torrino.dubbingai.model.db.dao.UserInfoDao_Impl;
import com.torrino.dubbingai.model.db.dao.VoiceDao;
import com.torrino.dubbingai.model.db.dao.VoiceDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAOs are volatile so the unlocked null check in their getters only sees an instance
   * after it has been fully built and published.
   */
  private volatile VoiceDao _voiceDao;

  private volatile UserInfoDao _userInfoDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Version 16 is the schema version kept in the file; a file at another version runs migrations
    // or, with the destructive fallback set in AppDatabase, dropAllTables then createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(16) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Voice and FreeVoice have identical column lists keyed by speakerId but are separate
        // tables, so a column change must be made in both CREATE statements and both blocks of
        // onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Voice` (`speakerId` INTEGER NOT NULL, `name` TEXT, `coverImage` TEXT, `introAudio` TEXT, `gender` INTEGER, `proType` INTEGER, `tagIds` TEXT, `endAt` INTEGER NOT NULL, `free` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`speakerId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserInfo` (`uid` TEXT NOT NULL, `userName` TEXT, `nickName` TEXT, `mobile` TEXT, `email` TEXT, `headerImg` TEXT, `countryCode` TEXT, `hasPassword` INTEGER NOT NULL, `loginTime` INTEGER NOT NULL, `cakeMoney` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `FreeVoice` (`speakerId` INTEGER NOT NULL, `name` TEXT, `coverImage` TEXT, `introAudio` TEXT, `gender` INTEGER, `proType` INTEGER, `tagIds` TEXT, `endAt` INTEGER NOT NULL, `free` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`speakerId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `VoiceTag` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SubscribeSummary` (`uid` TEXT NOT NULL, `isSubscribe` INTEGER NOT NULL, `payType` INTEGER NOT NULL, `proForCake` INTEGER NOT NULL, `proForDoms` INTEGER NOT NULL, `proForOther` INTEGER NOT NULL, `proFrom` INTEGER NOT NULL, `proType` INTEGER NOT NULL, `subscribeProType` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // room_master_table holds a single row, id 42, with this schema's identity hash; Room
        // compares it with the hash given to RoomOpenHelper on later opens and rejects a file
        // whose hash differs without a version change.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3b8582d29cfb8abf378dc634397e3a07')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Only the five entity tables are dropped; room_master_table stays and its row is replaced
        // by createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `Voice`");
        db.execSQL("DROP TABLE IF EXISTS `UserInfo`");
        db.execSQL("DROP TABLE IF EXISTS `FreeVoice`");
        db.execSQL("DROP TABLE IF EXISTS `VoiceTag`");
        db.execSQL("DROP TABLE IF EXISTS `SubscribeSummary`");
        // Callbacks hear of the destructive migration after the drop, before Room rebuilds the
        // tables with createAllTables.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // Room calls this only for a newly created file, after createAllTables, so callbacks can
        // seed data into empty tables.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Stores the open connection first, so the tracker setup and onOpen callbacks that follow
        // work on this database.
        mDatabase = db;
        // Prepares the tracker on this connection so writes to the five tracked tables can notify
        // observers.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes any Room FTS sync triggers before migrations alter tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase db) {
        // Tables are checked in turn and the first mismatch returns at once with Expected and
        // Found text that Room reports as an error; later tables are then not checked.
        final HashMap<String, TableInfo.Column> _columnsVoice = new HashMap<String, TableInfo.Column>(10);
        // Column arguments are name, SQL type, not-null flag and primary-key position, where 1
        // marks the single key column and 0 a non-key column.
        _columnsVoice.put("speakerId", new TableInfo.Column("speakerId", "INTEGER", true, 1, null, 1));
        _columnsVoice.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsVoice.put("coverImage", new TableInfo.Column("coverImage", "TEXT", false, 0, null, 1));
        _columnsVoice.put("introAudio", new TableInfo.Column("introAudio", "TEXT", false, 0, null, 1));
        _columnsVoice.put("gender", new TableInfo.Column("gender", "INTEGER", false, 0, null, 1));
        _columnsVoice.put("proType", new TableInfo.Column("proType", "INTEGER", false, 0, null, 1));
        _columnsVoice.put("tagIds", new TableInfo.Column("tagIds", "TEXT", false, 0, null, 1));
        // endAt, free and position are NOT NULL while gender and proType may be null; these flags
        // must match the CREATE statement or validation fails.
        _columnsVoice.put("endAt", new TableInfo.Column("endAt", "INTEGER", true, 0, null, 1));
        _columnsVoice.put("free", new TableInfo.Column("free", "INTEGER", true, 0, null, 1));
        _columnsVoice.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysVoice = new HashSet(0);
        final HashSet _indicesVoice = new HashSet(0);
        final TableInfo _infoVoice = new TableInfo("Voice", _columnsVoice, _foreignKeysVoice, _indicesVoice);
        // Reads the live definition from SQLite; for a missing table it yields no columns, so the
        // comparison fails rather than throwing.
        final TableInfo _existingVoice = TableInfo.read(db, "Voice");
        if (!_infoVoice.equals(_existingVoice)) {
          return new RoomOpenHelper.ValidationResult(false, "Voice(com.torrino.dubbingai.model.db.entity.Voice).\n"
                  + " Expected:\n" + _infoVoice + "\n"
                  + " Found:\n" + _existingVoice);
        }
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(10);
        _columnsUserInfo.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
        _columnsUserInfo.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("headerImg", new TableInfo.Column("headerImg", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("hasPassword", new TableInfo.Column("hasPassword", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("loginTime", new TableInfo.Column("loginTime", "INTEGER", true, 0, null, 1));
        _columnsUserInfo.put("cakeMoney", new TableInfo.Column("cakeMoney", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysUserInfo = new HashSet(0);
        final HashSet _indicesUserInfo = new HashSet(0);
        final TableInfo _infoUserInfo = new TableInfo("UserInfo", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(db, "UserInfo");
        if (!_infoUserInfo.equals(_existingUserInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "UserInfo(com.torrino.dubbingai.model.db.entity.UserInfo).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsFreeVoice = new HashMap<String, TableInfo.Column>(10);
        _columnsFreeVoice.put("speakerId", new TableInfo.Column("speakerId", "INTEGER", true, 1, null, 1));
        _columnsFreeVoice.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsFreeVoice.put("coverImage", new TableInfo.Column("coverImage", "TEXT", false, 0, null, 1));
        _columnsFreeVoice.put("introAudio", new TableInfo.Column("introAudio", "TEXT", false, 0, null, 1));
        _columnsFreeVoice.put("gender", new TableInfo.Column("gender", "INTEGER", false, 0, null, 1));
        _columnsFreeVoice.put("proType", new TableInfo.Column("proType", "INTEGER", false, 0, null, 1));
        _columnsFreeVoice.put("tagIds", new TableInfo.Column("tagIds", "TEXT", false, 0, null, 1));
        _columnsFreeVoice.put("endAt", new TableInfo.Column("endAt", "INTEGER", true, 0, null, 1));
        _columnsFreeVoice.put("free", new TableInfo.Column("free", "INTEGER", true, 0, null, 1));
        _columnsFreeVoice.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysFreeVoice = new HashSet(0);
        final HashSet _indicesFreeVoice = new HashSet(0);
        final TableInfo _infoFreeVoice = new TableInfo("FreeVoice", _columnsFreeVoice, _foreignKeysFreeVoice, _indicesFreeVoice);
        final TableInfo _existingFreeVoice = TableInfo.read(db, "FreeVoice");
        if (!_infoFreeVoice.equals(_existingFreeVoice)) {
          return new RoomOpenHelper.ValidationResult(false, "FreeVoice(com.torrino.dubbingai.model.db.entity.FreeVoice).\n"
                  + " Expected:\n" + _infoFreeVoice + "\n"
                  + " Found:\n" + _existingFreeVoice);
        }
        final HashMap<String, TableInfo.Column> _columnsVoiceTag = new HashMap<String, TableInfo.Column>(3);
        _columnsVoiceTag.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // Unlike the voice tables, VoiceTag.name is NOT NULL, so SQLite rejects a row with a null
        // name.
        _columnsVoiceTag.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsVoiceTag.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysVoiceTag = new HashSet(0);
        final HashSet _indicesVoiceTag = new HashSet(0);
        final TableInfo _infoVoiceTag = new TableInfo("VoiceTag", _columnsVoiceTag, _foreignKeysVoiceTag, _indicesVoiceTag);
        final TableInfo _existingVoiceTag = TableInfo.read(db, "VoiceTag");
        if (!_infoVoiceTag.equals(_existingVoiceTag)) {
          return new RoomOpenHelper.ValidationResult(false, "VoiceTag(com.torrino.dubbingai.model.db.entity.VoiceTag).\n"
                  + " Expected:\n" + _infoVoiceTag + "\n"
                  + " Found:\n" + _existingVoiceTag);
        }
        // Every SubscribeSummary column is NOT NULL, with one row per uid.
        final HashMap<String, TableInfo.Column> _columnsSubscribeSummary = new HashMap<String, TableInfo.Column>(9);
        _columnsSubscribeSummary.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
        _columnsSubscribeSummary.put("isSubscribe", new TableInfo.Column("isSubscribe", "INTEGER", true, 0, null, 1));
        _columnsSubscribeSummary.put("payType", new TableInfo.Column("payType", "INTEGER", true, 0, null, 1));
        _columnsSubscribeSummary.put("proForCake", new TableInfo.Column("proForCake", "INTEGER", true, 0, null, 1));
        _columnsSubscribeSummary.put("proForDoms", new TableInfo.Column("proForDoms", "INTEGER", true, 0, null, 1));
        _columnsSubscribeSummary.put("proForOther", new TableInfo.Column("proForOther", "INTEGER", true, 0, null, 1));
        _columnsSubscribeSummary.put("proFrom", new TableInfo.Column("proFrom", "INTEGER", true, 0, null, 1));
        _columnsSubscribeSummary.put("proType", new TableInfo.Column("proType", "INTEGER", true, 0, null, 1));
        _columnsSubscribeSummary.put("subscribeProType", new TableInfo.Column("subscribeProType", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysSubscribeSummary = new HashSet(0);
        final HashSet _indicesSubscribeSummary = new HashSet(0);
        final TableInfo _infoSubscribeSummary = new TableInfo("SubscribeSummary", _columnsSubscribeSummary, _foreignKeysSubscribeSummary, _indicesSubscribeSummary);
        final TableInfo _existingSubscribeSummary = TableInfo.read(db, "SubscribeSummary");
        if (!_infoSubscribeSummary.equals(_existingSubscribeSummary)) {
          return new RoomOpenHelper.ValidationResult(false, "SubscribeSummary(com.torrino.dubbingai.model.db.entity.SubscribeSummary).\n"
                  + " Expected:\n" + _infoSubscribeSummary + "\n"
                  + " Found:\n" + _existingSubscribeSummary);
        }
        // Reached only when all five tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3b8582d29cfb8abf378dc634397e3a07", "855f0401280601c9b87221cdcb41b91c");
    // The configuration carries the file name and the callback above; nothing is opened until a
    // database is first requested from the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables and no views, the tracker watches only the five tables named
    // below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Voice","UserInfo","FreeVoice","VoiceTag","SubscribeSummary");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since the deletes
    // and VACUUM block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction; if any throws, setTransactionSuccessful is skipped
      // and endTransaction rolls every table back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Voice`");
      _db.execSQL("DELETE FROM `UserInfo`");
      _db.execSQL("DELETE FROM `FreeVoice`");
      _db.execSQL("DELETE FROM `VoiceTag`");
      _db.execSQL("DELETE FROM `SubscribeSummary`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint copies write-ahead-log pages into the main file so the VACUUM below can
      // reclaim the freed space; the cursor is closed at once because only the side effect
      // matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; when this was called within an outer transaction,
      // endTransaction closed only the inner level, so VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // that they were registered on the builder.
    _typeConvertersMap.put(VoiceDao.class, VoiceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserInfoDao.class, UserInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so the spec set and the migration list are both empty and
    // version changes rely on manual migrations or destructive recreation.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec>
      autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public VoiceDao voiceDao() {
    // Lock-free fast path once the DAO exists.
    if (_voiceDao != null) {
      return _voiceDao;
    } else {
      synchronized(this) {
        // Rechecking under the lock, which is this database and is shared with userDao, lets two
        // threads arriving together build only one VoiceDao_Impl.
        if(_voiceDao == null) {
          _voiceDao = new VoiceDao_Impl(this);
        }
        return _voiceDao;
      }
    }
  }

  @Override
  public UserInfoDao userDao() {
    // Same double-checked pattern and monitor as voiceDao, so the two DAOs are never built at the
    // same time.
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      synchronized(this) {
        if(_userInfoDao == null) {
          _userInfoDao = new UserInfoDao_Impl(this);
        }
        return _userInfoDao;
      }
    }
  }
}
