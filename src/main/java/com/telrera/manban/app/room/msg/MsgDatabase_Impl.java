/*
 * Builds and opens the SQLite file behind MsgDatabase at schema version 4. createOpenHelper wires
 * a RoomOpenHelper delegate that creates, drops, validates and opens msg_table. onOpen hands the
 * database to the invalidation tracker, which lets MsgDao's Observable and LiveData queries run
 * again after writes. msgDao() lazily creates the single MsgDao_Impl that all callers share.
 */
package com.telrera.manban.app.room.msg;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of MsgDatabase (schema version 4): one table, msg_table, of MsgEntry rows.
 */
public final class MsgDatabase_Impl extends MsgDatabase {
  /**
   * volatile, so a MsgDao_Impl published by one thread in msgDao() is fully visible to the others.
   */
  private volatile MsgDao _msgDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // A file at another version goes through Room's migration handling, as set up in config,
    // before onOpen runs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // msg_id is the primary key, and org_id and status are NOT NULL; every other column
        // accepts NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `msg_table` (`msg_id` INTEGER NOT NULL, `user_id` INTEGER, `org_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `name` TEXT, `msg_src` TEXT, `extras` TEXT, `content` TEXT, `create_time` TEXT, `update_time` TEXT, `org_unread_msg_count` INTEGER, `jpush_notification_id` INTEGER, `jpush_alert_type` TEXT, `jpush_msg_id` TEXT, `jpush_connection_change` INTEGER, `jpush_content_type` TEXT, `jpush_app_key` TEXT, PRIMARY KEY(`msg_id`))");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Stores the schema's identity hash; each later open compares the stored value with the
        // two hashes passed to RoomOpenHelper and fails on a mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '55735d73b2070db0ba20279270349d0b')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Used for destructive migration: the table and all its rows go, then each registered
        // callback is told.
        db.execSQL("DROP TABLE IF EXISTS `msg_table`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        // Installs change tracking on msg_table, which notifies observing queries after each
        // write.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's full-text-search sync triggers before migrations run; msg_table itself is
        // not a full-text table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Runs after a migration: reads the actual msg_table and compares it with the expected
      // shape, column by column.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(17);
        // The arguments are name, declared type, NOT NULL flag and position in the primary key; 1
        // marks msg_id as the only key column, and 0 means a column is not part of the key.
        _columns.put("msg_id", new TableInfo.Column("msg_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("org_id", new TableInfo.Column("org_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("msg_src", new TableInfo.Column("msg_src", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("extras", new TableInfo.Column("extras", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("org_unread_msg_count", new TableInfo.Column("org_unread_msg_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("jpush_notification_id", new TableInfo.Column("jpush_notification_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("jpush_alert_type", new TableInfo.Column("jpush_alert_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("jpush_msg_id", new TableInfo.Column("jpush_msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("jpush_connection_change", new TableInfo.Column("jpush_connection_change", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("jpush_content_type", new TableInfo.Column("jpush_content_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("jpush_app_key", new TableInfo.Column("jpush_app_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _info = new TableInfo("msg_table", _columns, _foreignKeys, _indices);
        final TableInfo _existing = TableInfo.read(db, "msg_table");
        // Any difference in a column's type, nullability or key position, or a missing or extra
        // column, fails the check; Room then stops with this text showing both shapes.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "msg_table(com.telrera.manban.app.room.msg.MsgEntry).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "55735d73b2070db0ba20279270349d0b", "eb650537a633393e3bb8b94ff46090eb");
    // The file name comes from config; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only msg_table is watched; there are no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "msg_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless config allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `msg_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Moves the committed delete from the write-ahead log into the database file before VACUUM
      // rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converters MsgDao_Impl needs, so Room can check, when the database is set up, that
    // each was supplied.
    _typeConvertersMap.put(MsgDao.class, MsgDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  /**
   * Returns no automatic migrations, so any migration must come from config.
   */
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public MsgDao msgDao() {
    // Double-checked locking: the lock is taken only until the first MsgDao_Impl exists, and the
    // second null check stops two threads from each building one.
    if (_msgDao != null) {
      return _msgDao;
    } else {
      synchronized (this) {
        if (_msgDao == null) {
          _msgDao = new MsgDao_Impl(this);
        }
        return _msgDao;
      }
    }
  }
}
