/*
 * Builds and opens the SQLite file behind StudentDatabase at schema version 3, holding two tables:
 * student, one row per student keyed by id, and student_update, one row per org keyed by org_id.
 * The RoomOpenHelper delegate creates, drops and validates both tables together, and onOpen starts
 * change tracking on both, so observing StudentDao queries run again after writes to either.
 * studentDao() lazily builds the single StudentDao_Impl all callers share, and clearAllTables
 * empties both tables in one transaction.
 */
package com.telrera.manban.app.room.student;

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
 * Room's implementation of StudentDatabase (schema version 3): the student table (DBStudent rows)
 * and student_update (StudentUpdate rows).
 */
public final class StudentDatabase_Impl extends StudentDatabase {
  /**
   * volatile pairs with the locked check in studentDao(), so every thread sees a built
   * StudentDao_Impl complete.
   */
  private volatile StudentDao _studentDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 3 is checked against the file's stored version; a different one goes through Room's
    // migration handling, as configured, before the file opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // bind_wechat is INTEGER NOT NULL because DBStudent holds it as a primitive boolean,
        // stored as 0 or 1, while age is a nullable INTEGER; tags is plain TEXT holding the
        // converted set.
        db.execSQL("CREATE TABLE IF NOT EXISTS `student` (`id` INTEGER NOT NULL, `org_id` INTEGER NOT NULL, `name` TEXT, `pinyin_name` TEXT, `avatar_uri` TEXT, `default_mobile` TEXT, `age` INTEGER, `age_desc` TEXT, `bind_wechat` INTEGER NOT NULL, `new_status` TEXT, `sex` TEXT, `tags` TEXT, `school` TEXT, `grade` TEXT, `gbk` TEXT, `birthday` TEXT, PRIMARY KEY(`id`))");
        // One row per org: org_id is the key, so writing the same org again hits the primary key
        // rather than adding a row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `student_update` (`org_id` INTEGER NOT NULL, `version` TEXT, `update_ts` INTEGER, `is_finish` INTEGER, PRIMARY KEY(`org_id`))");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Records the schema identity hash that each open checks against the hashes passed to
        // RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c2f7f1b2a5b8e1d4c6f09e3a7b5d2c81')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Destructive migration drops both tables, losing every stored student and every
        // student_update row, then tells each callback.
        db.execSQL("DROP TABLE IF EXISTS `student`");
        db.execSQL("DROP TABLE IF EXISTS `student_update`");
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
        // Registers triggers on student and student_update, so writes notify observing queries.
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
        // Drops Room's full-text-search sync triggers ahead of migration; neither table is a
        // full-text table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Checks student first and returns at its first mismatch, so a broken student table is
      // reported without student_update being examined.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsStudent = new HashMap<String, TableInfo.Column>(16);
        // A primary-key position of 1 makes id the sole key column; every other column has 0.
        _columnsStudent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudent.put("org_id", new TableInfo.Column("org_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudent.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudent.put("pinyin_name", new TableInfo.Column("pinyin_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudent.put("avatar_uri", new TableInfo.Column("avatar_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudent.put("default_mobile", new TableInfo.Column("default_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudent.put("age", new TableInfo.Column("age", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudent.put("age_desc", new TableInfo.Column("age_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // true here is the NOT NULL flag, so the file must declare bind_wechat NOT NULL or
        // validation fails.
        _columnsStudent.put("bind_wechat", new TableInfo.Column("bind_wechat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudent.put("new_status", new TableInfo.Column("new_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudent.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // tags is expected as TEXT, matching the JSON string the type converters produce from the
        // set.
        _columnsStudent.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudent.put("school", new TableInfo.Column("school", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudent.put("grade", new TableInfo.Column("grade", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudent.put("gbk", new TableInfo.Column("gbk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudent.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoStudent = new TableInfo("student", _columnsStudent, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingStudent = TableInfo.read(db, "student");
        if (!_infoStudent.equals(_existingStudent)) {
          return new RoomOpenHelper.ValidationResult(false, "student(com.telrera.manban.app.room.student.DBStudent).\n"
                  + " Expected:\n" + _infoStudent + "\n"
                  + " Found:\n" + _existingStudent);
        }
        final HashMap<String, TableInfo.Column> _columnsStudentUpdate = new HashMap<String, TableInfo.Column>(4);
        // org_id is the key of student_update, at position 1, and is NOT NULL; the three other
        // columns may be NULL.
        _columnsStudentUpdate.put("org_id", new TableInfo.Column("org_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudentUpdate.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudentUpdate.put("update_ts", new TableInfo.Column("update_ts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudentUpdate.put("is_finish", new TableInfo.Column("is_finish", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoStudentUpdate = new TableInfo("student_update", _columnsStudentUpdate, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingStudentUpdate = TableInfo.read(db, "student_update");
        // Reached only when student matched; a mismatch here names StudentUpdate in the message
        // Room throws with.
        if (!_infoStudentUpdate.equals(_existingStudentUpdate)) {
          return new RoomOpenHelper.ValidationResult(false, "student_update(com.telrera.manban.app.room.student.StudentUpdate).\n"
                  + " Expected:\n" + _infoStudentUpdate + "\n"
                  + " Found:\n" + _existingStudentUpdate);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c2f7f1b2a5b8e1d4c6f09e3a7b5d2c81", "c2f7f1b2a5b8e1d4c6f09e3a7b5d2c81");
    // Opens the file named in config, or an in-memory database when the name is null.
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
    // Both tables are watched, so a write to either invalidates the queries that read it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "student", "student_update");
  }

  @Override
  public void clearAllTables() {
    // Rejects a call from the main thread unless config allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction: if either fails, endTransaction rolls back and neither
      // table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `student`");
      _db.execSQL("DELETE FROM `student_update`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log into the main file once the transaction has ended, ahead
      // of VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it runs only when no outer transaction is open on
      // this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Names the converters StudentDao_Impl requires, so Room can check that each was supplied.
    _typeConvertersMap.put(StudentDao.class, StudentDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared.
    return new ArrayList<Migration>();
  }

  @Override
  public StudentDao studentDao() {
    // Fast path without locking once the DAO exists.
    if (_studentDao != null) {
      return _studentDao;
    } else {
      synchronized (this) {
        // Checked again under the lock, so two threads racing past the first check build only one
        // StudentDao_Impl.
        if (_studentDao == null) {
          _studentDao = new StudentDao_Impl(this);
        }
        return _studentDao;
      }
    }
  }
}
