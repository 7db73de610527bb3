/*
 * Stores and reads student rows and per-organisation `student_update` rows in SQLite through Room,
 * mapping them to `DBStudent` and `StudentUpdate` objects. Writes use two insertion adapters built
 * in the constructor, both `INSERT OR REPLACE`, plus one shared delete statement. Reads acquire a
 * pooled `RoomSQLiteQuery`, run it with `DBUtil.query`, copy the cursor's columns into new
 * objects, and close the cursor and release the query in `finally`. Only the `tags` field passes
 * through `StudentDatabaseTypeConverters`, in both directions. Blocking methods assert they are
 * not inside a suspending transaction; the delete and the `student_update` insert run as coroutine
 * transactions via `CoroutinesRoom.execute`.
 */
package com.telrera.manban.app.room.student;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class StudentDao_Impl implements StudentDao {
  /**
   * Database that every statement and transaction in this DAO runs against; the adapters and
   * shared statement below are bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole student rows; the column order in its `createQuery` must match the bind indices 1
   * to 16 in its `bind`, or values land in the wrong columns.
   */
  private final EntityInsertionAdapter<DBStudent> __insertionAdapterOfDBStudent;

  /**
   * Writes `student_update` rows; its four columns map to bind indices 1 to 4.
   */
  private final EntityInsertionAdapter<StudentUpdate> __insertionAdapterOfStudentUpdate;

  /**
   * One reusable compiled `DELETE` statement; each `acquire` must be paired with a `release` so
   * the statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteStudentByStudentId;

  /**
   * A single converter instance, shared by the insert path and both student read paths for turning
   * `tags` to and from a column string.
   */
  private final StudentDatabaseTypeConverters __studentDatabaseTypeConverters = new StudentDatabaseTypeConverters();

  public StudentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBStudent = new EntityInsertionAdapter<DBStudent>(__db) {
      @Override
      public String createQuery() {
        // `OR REPLACE` means a row that conflicts on a unique or primary key overwrites the stored
        // row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `student` (`id`,`org_id`,`name`,`pinyin_name`,`avatar_uri`,`default_mobile`,`age`,`age_desc`,`bind_wechat`,`new_status`,`sex`,`tags`,`school`,`grade`,`gbk`,`birthday`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBStudent value) {
        // `id` and `org_id` are bound as longs with no null branch, unlike the object-typed fields
        // below.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.org_id);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.pinyin_name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pinyin_name);
        }
        if (value.avatar_uri == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.avatar_uri);
        }
        if (value.default_mobile == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.default_mobile);
        }
        // `age` may be null; null is stored as SQL `NULL` so it stays distinct from an age of 0.
        if (value.age == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.age);
        }
        if (value.age_desc == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.age_desc);
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as an integer: `true` becomes 1,
        // `false` becomes 0.
        _tmp = value.bind_wechat ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.new_status == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.new_status);
        }
        if (value.sex == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.sex);
        }
        final String _tmp_1;
        // The tag set is turned into one string by the converter. If the converter returns null,
        // column 12 gets `NULL`.
        _tmp_1 = __studentDatabaseTypeConverters.setString2String(value.tags);
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        if (value.school == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.school);
        }
        if (value.grade == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.grade);
        }
        if (value.gbk == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.gbk);
        }
        if (value.birthday == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.birthday);
        }
      }
    };
    this.__insertionAdapterOfStudentUpdate = new EntityInsertionAdapter<StudentUpdate>(__db) {
      @Override
      public String createQuery() {
        // Keyed writes replace any existing row for the same key, so repeated inserts for one
        // organisation overwrite rather than accumulate when `org_id` is the key.
        return "INSERT OR REPLACE INTO `student_update` (`org_id`,`version`,`update_ts`,`is_finish`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudentUpdate value) {
        stmt.bindLong(1, value.org_id);
        if (value.version == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.version);
        }
        if (value.update_ts == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.update_ts);
        }
        final Integer _tmp;
        // Three-state mapping keeps "unknown" apart from "false": null gives `NULL`, `true` gives
        // 1, `false` gives 0.
        _tmp = value.is_finish == null ? null : (value.is_finish ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteStudentByStudentId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder, bound to the student id on each call before execution.
        final String _query = "DELETE FROM student WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertStudentList(final List<DBStudent> list) {
    // Throws if called from inside a coroutine-based transaction, where this blocking call must
    // not run.
    __db.assertNotSuspendingTransaction();
    // All rows of the list go in one transaction. If any insert throws, `setTransactionSuccessful`
    // is skipped and `endTransaction` rolls back every row written so far.
    __db.beginTransaction();
    try {
      // Each element is bound and executed in turn. An empty list commits an empty transaction.
      __insertionAdapterOfDBStudent.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DBStudent getDBStudentByStudentId(final int studentId) {
    final String _sql = "SELECT * from student WHERE id = ?";
    // Takes a pooled query object sized for one argument; it must be released in `finally` so it
    // returns to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, studentId);
     __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal. The returned cursor must be closed by this
    // method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A column missing from
      // the table makes this throw instead of reading the wrong slot.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPinyinName = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin_name");
      final int _cursorIndexOfAvatarUri = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_uri");
      final int _cursorIndexOfDefaultMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "default_mobile");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfAgeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "age_desc");
      final int _cursorIndexOfBindWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_wechat");
      final int _cursorIndexOfNewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "new_status");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "school");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfGbk = CursorUtil.getColumnIndexOrThrow(_cursor, "gbk");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final DBStudent _result;
      // Only the first row is mapped. When no student has this id, the method returns null rather
      // than throwing.
      if (_cursor.moveToFirst()) {
        _result = new DBStudent();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.org_id = _cursor.getInt(_cursorIndexOfOrgId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfPinyinName)) {
          _result.pinyin_name = null;
        } else {
          _result.pinyin_name = _cursor.getString(_cursorIndexOfPinyinName);
        }
        if (_cursor.isNull(_cursorIndexOfAvatarUri)) {
          _result.avatar_uri = null;
        } else {
          _result.avatar_uri = _cursor.getString(_cursorIndexOfAvatarUri);
        }
        if (_cursor.isNull(_cursorIndexOfDefaultMobile)) {
          _result.default_mobile = null;
        } else {
          _result.default_mobile = _cursor.getString(_cursorIndexOfDefaultMobile);
        }
        // The `isNull` check keeps a `NULL` age as null; reading it straight with `getInt` would
        // not preserve that.
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _result.age = null;
        } else {
          _result.age = _cursor.getInt(_cursorIndexOfAge);
        }
        if (_cursor.isNull(_cursorIndexOfAgeDesc)) {
          _result.age_desc = null;
        } else {
          _result.age_desc = _cursor.getString(_cursorIndexOfAgeDesc);
        }
        final int _tmp;
        // Read with no null check; any nonzero value counts as true, so a stored 1 or 2 both
        // become `true`.
        _tmp = _cursor.getInt(_cursorIndexOfBindWechat);
        _result.bind_wechat = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfNewStatus)) {
          _result.new_status = null;
        } else {
          _result.new_status = _cursor.getString(_cursorIndexOfNewStatus);
        }
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _result.sex = null;
        } else {
          _result.sex = _cursor.getString(_cursorIndexOfSex);
        }
        final String _tmp_1;
        // A `NULL` tags column passes null to the converter, so the resulting `tags` value is
        // whatever the converter returns for null.
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        }
        _result.tags = __studentDatabaseTypeConverters.string2SetString(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfSchool)) {
          _result.school = null;
        } else {
          _result.school = _cursor.getString(_cursorIndexOfSchool);
        }
        if (_cursor.isNull(_cursorIndexOfGrade)) {
          _result.grade = null;
        } else {
          _result.grade = _cursor.getString(_cursorIndexOfGrade);
        }
        if (_cursor.isNull(_cursorIndexOfGbk)) {
          _result.gbk = null;
        } else {
          _result.gbk = _cursor.getString(_cursorIndexOfGbk);
        }
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _result.birthday = null;
        } else {
          _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both steps run even when mapping throws, so neither the cursor nor the pooled query leaks.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBStudent> getDBStudentsByStudentIds(final List<Integer> studentIds) {
    StringBuilder _sb = StringUtil.newStringBuilder();
    // The `IN` clause is built at run time because its placeholder count depends on how many ids
    // are passed.
    _sb.append("SELECT * from student WHERE id in (");
    final int _inputSize = studentIds.size();
    // Appends one comma-separated `?` per id. For example, three ids give `SELECT * from student
    // WHERE id in (?,?,?) ORDER BY gbk ASC`.
    StringUtil.appendPlaceholders(_sb, _inputSize);
    // Rows come back sorted by `gbk`, not in the order of `studentIds`. An id listed twice still
    // matches its row only once.
    _sb.append(") ORDER BY gbk ASC");
    final String _sql = _sb.toString();
    // One bind argument per list element, with no other parameters in the query.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : studentIds) {
      // A null id is bound as `NULL`. `id IN (NULL)` is never true in SQL, so a null element
      // matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
     __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPinyinName = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin_name");
      final int _cursorIndexOfAvatarUri = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_uri");
      final int _cursorIndexOfDefaultMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "default_mobile");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfAgeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "age_desc");
      final int _cursorIndexOfBindWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_wechat");
      final int _cursorIndexOfNewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "new_status");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "school");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfGbk = CursorUtil.getColumnIndexOrThrow(_cursor, "gbk");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      // Presizes the list to the number of matched rows, so no resizing happens while rows are
      // added.
      final List<DBStudent> _result = new ArrayList<DBStudent>(_cursor.getCount());
      // The cursor starts before the first row, so `moveToNext` visits every row, including the
      // first.
      while(_cursor.moveToNext()) {
        final DBStudent _item_1;
        _item_1 = new DBStudent();
        _item_1.id = _cursor.getInt(_cursorIndexOfId);
        _item_1.org_id = _cursor.getInt(_cursorIndexOfOrgId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item_1.name = null;
        } else {
          _item_1.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfPinyinName)) {
          _item_1.pinyin_name = null;
        } else {
          _item_1.pinyin_name = _cursor.getString(_cursorIndexOfPinyinName);
        }
        if (_cursor.isNull(_cursorIndexOfAvatarUri)) {
          _item_1.avatar_uri = null;
        } else {
          _item_1.avatar_uri = _cursor.getString(_cursorIndexOfAvatarUri);
        }
        if (_cursor.isNull(_cursorIndexOfDefaultMobile)) {
          _item_1.default_mobile = null;
        } else {
          _item_1.default_mobile = _cursor.getString(_cursorIndexOfDefaultMobile);
        }
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _item_1.age = null;
        } else {
          _item_1.age = _cursor.getInt(_cursorIndexOfAge);
        }
        if (_cursor.isNull(_cursorIndexOfAgeDesc)) {
          _item_1.age_desc = null;
        } else {
          _item_1.age_desc = _cursor.getString(_cursorIndexOfAgeDesc);
        }
        final int _tmp;
        // Same integer-to-boolean rule as the single-student read: nonzero is `true`.
        _tmp = _cursor.getInt(_cursorIndexOfBindWechat);
        _item_1.bind_wechat = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfNewStatus)) {
          _item_1.new_status = null;
        } else {
          _item_1.new_status = _cursor.getString(_cursorIndexOfNewStatus);
        }
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _item_1.sex = null;
        } else {
          _item_1.sex = _cursor.getString(_cursorIndexOfSex);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        }
        // Each row gets its own converted tag value from the shared converter.
        _item_1.tags = __studentDatabaseTypeConverters.string2SetString(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfSchool)) {
          _item_1.school = null;
        } else {
          _item_1.school = _cursor.getString(_cursorIndexOfSchool);
        }
        if (_cursor.isNull(_cursorIndexOfGrade)) {
          _item_1.grade = null;
        } else {
          _item_1.grade = _cursor.getString(_cursorIndexOfGrade);
        }
        if (_cursor.isNull(_cursorIndexOfGbk)) {
          _item_1.gbk = null;
        } else {
          _item_1.gbk = _cursor.getString(_cursorIndexOfGbk);
        }
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _item_1.birthday = null;
        } else {
          _item_1.birthday = _cursor.getString(_cursorIndexOfBirthday);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getOrgLastStudentByOrgId(final int orgId) {
    // Picks the largest `id` among the organisation's students by sorting descending and keeping
    // one row.
    final String _sql = "SELECT id FROM student WHERE org_id = ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orgId);
     __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // If the organisation has no students, 0 is returned instead of null, because the return
      // type is a primitive `int`.
      if (_cursor.moveToFirst()) {
        // Column 0 is the only selected column, `id`, so no name lookup is needed.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object deleteStudentByStudentId(final int studentId,
      Continuation<? super Unit> $completion) {
    // The `true` argument makes Room run the callable inside a transaction on its own executor.
    // The call suspends and resumes through `$completion`, which is why it returns `Object`.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired inside the callable, so each run binds its own id. It
        // is released only after `endTransaction` in `finally`.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStudentByStudentId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, studentId);
        __db.beginTransaction();
        try {
          // Deleting an id that has no row affects zero rows and raises no error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteStudentByStudentId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public String getCurrentStudentUpdateTableVersionByOrgId(final int orgId) {
    // Selects only `version`. The caller gets null both when the organisation has no row and when
    // its `version` is `NULL`, and cannot tell these cases apart.
    final String _sql = "SELECT version FROM student_update WHERE org_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orgId);
     __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first matching row is read; with a replace-on-conflict insert keyed on `org_id`
      // there would be at most one.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StudentUpdate getStudentUpdateByOrgId(final int orgId) {
    final String _sql = "SELECT * FROM student_update WHERE org_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orgId);
     __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      // `update_ts` is read with `getLong`, matching the `bindLong` used when it was written.
      final int _cursorIndexOfUpdateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "update_ts");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finish");
      final StudentUpdate _result;
      if (_cursor.moveToFirst()) {
        _result = new StudentUpdate();
        _result.org_id = _cursor.getInt(_cursorIndexOfOrgId);
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _result.version = null;
        } else {
          _result.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfUpdateTs)) {
          _result.update_ts = null;
        } else {
          _result.update_ts = _cursor.getLong(_cursorIndexOfUpdateTs);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsFinish)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsFinish);
        }
        final Boolean _tmp_1;
        // Reverses the insert mapping: `NULL` gives null, 0 gives `false`, and any other value
        // gives `true`.
        _tmp_1 = _tmp == null ? null : _tmp != 0;
        _result.is_finish = _tmp_1;
      } else {
        // No `student_update` row for this organisation yields null, not an empty object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object insertStudentUpdate(final StudentUpdate studentUpdate,
      Continuation<? super Unit> $completion) {
    // Runs as a coroutine transaction like the delete. `INSERT OR REPLACE` overwrites an existing
    // row for the same key.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A single object goes through the adapter's `bind` shown in the constructor, then
          // executes once.
          __insertionAdapterOfStudentUpdate.insert(studentUpdate);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list because the DAO creates its own `StudentDatabaseTypeConverters` instance
   * at construction time instead of receiving one from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
