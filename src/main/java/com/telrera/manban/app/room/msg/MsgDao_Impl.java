/*
 * Implements the Room data access object for `msg_table`: it writes message entries, deletes them
 * all, and reads them back as one-off lists, RxJava Observables or a LiveData. Writes bind each
 * `MsgEntry` property to a fixed position in an INSERT statement. Reads map each cursor row back
 * onto a fresh `MsgEntry`. Both directions pass `extras` and `content` through the two converter
 * instances held as fields, so a value survives a round trip only if those converters invert each
 * other. Suspending writes run through `CoroutinesRoom` inside a transaction. Observable and
 * LiveData queries re-run whenever Room reports that `msg_table` changed.
 */
package com.telrera.manban.app.room.msg;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrera.manban.api.bean.RoutingSystemExtras;
import com.telrera.manban.api.bean.base.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Holds one database, two insert adapters that differ only in their conflict clause, one reusable
 * DELETE statement and two converters, all created once per instance and shared by every call. The
 * bind code in both adapters and the row-mapping code in every query must follow the same column
 * order and types, so a change to the table's columns has to be made in all of them.
 */
public final class MsgDao_Impl implements MsgDao {
  /**
   * Every statement, transaction, cursor query and invalidation-tracker subscription in this class
   * goes through this one database; it is set once in the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Adapter whose SQL uses INSERT OR IGNORE. It backs `insert` and `insertAllIgnore`, so a row
   * that hits a uniqueness or primary-key conflict is skipped without an error and the stored row
   * stays as it was.
   */
  private final EntityInsertionAdapter<MsgEntry> __insertionAdapterOfMsgEntry;

  /**
   * Adapter whose SQL uses INSERT OR REPLACE. It backs `insertAll` and `update`, so a conflicting
   * row is deleted and the new one written in its place.
   */
  private final EntityInsertionAdapter<MsgEntry> __insertionAdapterOfMsgEntry_1;

  /**
   * One compiled `DELETE FROM msg_table` statement, reused across calls. `SharedSQLiteStatement`
   * hands the cached statement out on `acquire` and takes it back on `release`, so every caller
   * must release what it acquired.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Converter instance shared by all binds and reads. It turns the `extras` object into the text
   * stored in column 7 and turns that text back into an object on read; both adapters and every
   * full-row query use this same instance.
   */
  private final RoutingSystemExtras __routingSystemExtras = new RoutingSystemExtras();

  /**
   * Converter instance for the `content` column. It is used the same way as the extras converter:
   * object to string when binding position 8, and string to object when reading rows back.
   */
  private final MessageContent __messageContent = new MessageContent();

  /**
   * Builds both insert adapters and the delete statement against the given database. Nothing here
   * touches the database yet; each statement is compiled later, when it is first used.
   */
  public MsgDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMsgEntry = new EntityInsertionAdapter<MsgEntry>(__db) {
      @Override
      public String createQuery() {
        // The 17 column names and the 17 placeholders are in the same order as the positions in
        // `bind` below: `msg_id` is 1 and `jpush_app_key` is 17. Adding, removing or reordering a
        // column means changing this list, the placeholder count and every bind index together.
        return "INSERT OR IGNORE INTO `msg_table` (`msg_id`,`user_id`,`org_id`,`status`,`name`,`msg_src`,`extras`,`content`,`create_time`,`update_time`,`org_unread_msg_count`,`jpush_notification_id`,`jpush_alert_type`,`jpush_msg_id`,`jpush_connection_change`,`jpush_content_type`,`jpush_app_key`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgEntry value) {
        // `msg_id` and `org_id` (position 3) are bound without a null check, unlike `user_id`, so
        // the row always gets a number in these two columns.
        stmt.bindLong(1, value.getMsg_id());
        // Nullable columns follow one pattern: a null property becomes SQL NULL, anything else is
        // bound with its native type. For example, a null `user_id` stores NULL, while 42 stores
        // the integer 42.
        if (value.getUser_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUser_id());
        }
        stmt.bindLong(3, value.getOrg_id());
        // A boolean has no SQL type here, so `status` is stored as an integer: true is 1 and false
        // is 0. The queries that filter on `status != 1` rely on exactly this encoding.
        final int _tmp = value.getStatus() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getMsg_src() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMsg_src());
        }
        // The converter decides the stored text for `extras`. If it returns null, the column gets
        // NULL rather than an empty string, and the read side then passes that null back to the
        // converter's reverse method.
        final String _tmp_1 = __routingSystemExtras.pushReceiverExtras2String(value.getExtras());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        // Same pattern for `content`: whatever string the converter produces is stored as is, and
        // a null result becomes SQL NULL.
        final String _tmp_2 = __messageContent.messageContent2String(value.getContent());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        // Both time columns are bound as strings, not numbers, so any ordering on them in SQL
        // compares text.
        if (value.getCreate_time() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreate_time());
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUpdate_time());
        }
        // `org_unread_msg_count` is an ordinary stored column here. The grouped query further down
        // reuses the same property name for a computed count, so a value read back from that query
        // is not this stored value.
        if (value.getOrg_unread_msg_count() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getOrg_unread_msg_count());
        }
        if (value.getJpush_notification_id() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getJpush_notification_id());
        }
        if (value.getJpush_alert_type() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getJpush_alert_type());
        }
        if (value.getJpush_msg_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getJpush_msg_id());
        }
        // `jpush_connection_change` is a nullable Boolean, so it has three stored states: null is
        // SQL NULL, TRUE is 1 and FALSE is 0. It is converted to an Integer first so that the null
        // case stays distinct from false.
        final Integer _tmp_3;
        if (value.getJpush_connection_change() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getJpush_connection_change() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        if (value.getJpush_content_type() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getJpush_content_type());
        }
        if (value.getJpush_app_key() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getJpush_app_key());
        }
      }
    };
    this.__insertionAdapterOfMsgEntry_1 = new EntityInsertionAdapter<MsgEntry>(__db) {
      @Override
      public String createQuery() {
        // Same column list and positions as the IGNORE adapter. Only the conflict clause differs:
        // OR REPLACE removes any row that clashes on a unique key before inserting. As a result,
        // columns the new entry leaves null end up NULL and are not kept from the old row.
        return "INSERT OR REPLACE INTO `msg_table` (`msg_id`,`user_id`,`org_id`,`status`,`name`,`msg_src`,`extras`,`content`,`create_time`,`update_time`,`org_unread_msg_count`,`jpush_notification_id`,`jpush_alert_type`,`jpush_msg_id`,`jpush_connection_change`,`jpush_content_type`,`jpush_app_key`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgEntry value) {
        // This bind body repeats the IGNORE adapter's bind position for position. Any change to
        // one has to be mirrored in the other, or the two write paths will store different data
        // for the same entry.
        stmt.bindLong(1, value.getMsg_id());
        if (value.getUser_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUser_id());
        }
        stmt.bindLong(3, value.getOrg_id());
        final int _tmp = value.getStatus() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getMsg_src() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMsg_src());
        }
        final String _tmp_1 = __routingSystemExtras.pushReceiverExtras2String(value.getExtras());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2 = __messageContent.messageContent2String(value.getContent());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        if (value.getCreate_time() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreate_time());
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUpdate_time());
        }
        if (value.getOrg_unread_msg_count() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getOrg_unread_msg_count());
        }
        if (value.getJpush_notification_id() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getJpush_notification_id());
        }
        if (value.getJpush_alert_type() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getJpush_alert_type());
        }
        if (value.getJpush_msg_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getJpush_msg_id());
        }
        final Integer _tmp_3;
        if (value.getJpush_connection_change() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getJpush_connection_change() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        if (value.getJpush_content_type() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getJpush_content_type());
        }
        if (value.getJpush_app_key() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getJpush_app_key());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in `msg_table` is removed.
        final String _query = "DELETE FROM msg_table";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final MsgEntry msg, final Continuation<? super Unit> continuation) {
    // The `Object` return and the trailing `Continuation` are the Java form of a Kotlin suspend
    // function. `CoroutinesRoom.execute` with `true` runs the callable off the caller's thread,
    // using Room's transaction handling, and resumes the coroutine with `Unit` when the callable
    // finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction brackets the adapter call. Marking it successful before the
        // `finally` is what makes the write permanent. If `insert` throws, `endTransaction` runs
        // without that mark and SQLite rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMsgEntry.insert(msg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // This must run on every path, including after an exception, or the database connection
          // would stay inside an open transaction.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<MsgEntry> msgs, final Continuation<? super Unit> continuation) {
    // Writes the whole list inside one transaction using the REPLACE adapter. An empty list
    // commits an empty transaction. If binding any element throws, the rows already written from
    // earlier elements are rolled back too, so the list is stored entirely or not at all.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and executes its one compiled statement once for each element, in
          // list order. If two elements clash with each other, the later one replaces the earlier
          // one.
          __insertionAdapterOfMsgEntry_1.insert(msgs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAllIgnore(final List<MsgEntry> msgs, final Continuation<? super Unit> continuation) {
    // Same transaction shape as `insertAll`, but it uses the IGNORE adapter. Elements that
    // conflict with existing rows, or with earlier elements of the same list, are dropped while
    // the others are still written.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMsgEntry.insert(msgs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final MsgEntry msg, final Continuation<? super Unit> continuation) {
    // Despite its name, this does not run an SQL UPDATE. It writes through the INSERT OR REPLACE
    // adapter, so an entry with no matching row is inserted, and a matching row is replaced as a
    // whole.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMsgEntry_1.insert(msg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction starts and released only after
        // the transaction ends. That keeps the statement in this caller's hands for as long as it
        // is being executed.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Hands the statement back to `SharedSQLiteStatement` after `endTransaction`, on both
          // success and failure. Skipping this would keep the cached statement checked out, and
          // later calls would have to compile a new one.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<MsgEntry>> getAlphabetizedWordsLiveData() {
    // Returns every row, highest `msg_id` first. Stored ids 2, 7 and 5, for example, come back as
    // 7, 5, 2.
    final String _sql = "SELECT * from msg_table ORDER BY msg_id DESC";
    // `acquire` takes a pooled query object sized for 0 bind arguments. It has to be released
    // exactly once, and that happens in `finalize` below because the query object outlives this
    // method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs `call` whenever the invalidation tracker reports a write to
    // `msg_table`, as long as it has an active observer. The `false` means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"msg_table"}, false, new Callable<List<MsgEntry>>() {
      // The query object is released only when this callable is garbage-collected. The LiveData
      // and Observable variants may re-run the same bound query many times, so it cannot be
      // released after the first run.
      @Override
      protected void finalize() {
        _statement.release();
      }

      // Runs on every refresh. It reads all current rows into a new list, so each emission is a
      // fresh list rather than an update to an earlier one.
      @Override
      public List<MsgEntry> call() throws Exception {
        // `false` tells Room not to copy the cursor into memory before returning it, and `null`
        // means the query has no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, not once per row.
          // `getColumnIndexOrThrow` throws if a name is missing from the result, which is what
          // would happen if the table schema and this code drifted apart.
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMsgSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_src");
          final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfOrgUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "org_unread_msg_count");
          final int _cursorIndexOfJpushNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_notification_id");
          final int _cursorIndexOfJpushAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_alert_type");
          final int _cursorIndexOfJpushMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_msg_id");
          final int _cursorIndexOfJpushConnectionChange = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_connection_change");
          final int _cursorIndexOfJpushContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_content_type");
          final int _cursorIndexOfJpushAppKey = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_app_key");
          // Sizes the list to the cursor's row count. An empty table still yields an empty list,
          // never null.
          final List<MsgEntry> _result = new ArrayList<MsgEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MsgEntry _item;
            _item = new MsgEntry();
            final int _tmpMsg_id;
            // `msg_id` is read as an int, even though the adapters bind it as a long. A stored
            // value beyond int range would not round-trip through this read.
            _tmpMsg_id = _cursor.getInt(_cursorIndexOfMsgId);
            _item.setMsg_id(_tmpMsg_id);
            final Integer _tmpUser_id;
            // The `isNull` check comes first because `getInt` returns 0 for NULL. Without the
            // check, a missing `user_id` would read back as user 0 instead of null.
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmpUser_id);
            final int _tmpOrg_id;
            _tmpOrg_id = _cursor.getInt(_cursorIndexOfOrgId);
            _item.setOrg_id(_tmpOrg_id);
            final boolean _tmpStatus;
            final int _tmp;
            // Decoding accepts any nonzero integer as true, so a stored 2 reads back as true. The
            // queries that filter with `status != 1` would still count that row as unread, though,
            // so the read-side value and those filters can disagree for values other than 0 and 1.
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            _item.setStatus(_tmpStatus);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpMsg_src;
            if (_cursor.isNull(_cursorIndexOfMsgSrc)) {
              _tmpMsg_src = null;
            } else {
              _tmpMsg_src = _cursor.getString(_cursorIndexOfMsgSrc);
            }
            _item.setMsg_src(_tmpMsg_src);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExtras)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExtras);
            }
            final RoutingSystemExtras _tmpExtras;
            // A NULL `extras` column is passed to the converter as null rather than skipped, so
            // whatever the converter returns for null becomes the entry's `extras`.
            _tmpExtras = __routingSystemExtras.string2PushReceiverExtras(_tmp_1);
            _item.setExtras(_tmpExtras);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfContent);
            }
            final MessageContent _tmpContent;
            // The same applies to `content`: the converter receives null for a NULL column, and
            // its result is set on the entry unchanged.
            _tmpContent = __messageContent.string2MessageContent(_tmp_2);
            _item.setContent(_tmpContent);
            final String _tmpCreate_time;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreate_time = null;
            } else {
              _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item.setCreate_time(_tmpCreate_time);
            final String _tmpUpdate_time;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdate_time = null;
            } else {
              _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _item.setUpdate_time(_tmpUpdate_time);
            final Integer _tmpOrg_unread_msg_count;
            if (_cursor.isNull(_cursorIndexOfOrgUnreadMsgCount)) {
              _tmpOrg_unread_msg_count = null;
            } else {
              _tmpOrg_unread_msg_count = _cursor.getInt(_cursorIndexOfOrgUnreadMsgCount);
            }
            _item.setOrg_unread_msg_count(_tmpOrg_unread_msg_count);
            final Integer _tmpJpush_notification_id;
            if (_cursor.isNull(_cursorIndexOfJpushNotificationId)) {
              _tmpJpush_notification_id = null;
            } else {
              _tmpJpush_notification_id = _cursor.getInt(_cursorIndexOfJpushNotificationId);
            }
            _item.setJpush_notification_id(_tmpJpush_notification_id);
            final String _tmpJpush_alert_type;
            if (_cursor.isNull(_cursorIndexOfJpushAlertType)) {
              _tmpJpush_alert_type = null;
            } else {
              _tmpJpush_alert_type = _cursor.getString(_cursorIndexOfJpushAlertType);
            }
            _item.setJpush_alert_type(_tmpJpush_alert_type);
            final String _tmpJpush_msg_id;
            if (_cursor.isNull(_cursorIndexOfJpushMsgId)) {
              _tmpJpush_msg_id = null;
            } else {
              _tmpJpush_msg_id = _cursor.getString(_cursorIndexOfJpushMsgId);
            }
            _item.setJpush_msg_id(_tmpJpush_msg_id);
            final Boolean _tmpJpush_connection_change;
            final Integer _tmp_3;
            // Reverses the three-state encoding from the bind step. NULL becomes null, 0 becomes
            // false, and any other integer becomes true.
            if (_cursor.isNull(_cursorIndexOfJpushConnectionChange)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfJpushConnectionChange);
            }
            if (_tmp_3 == null) {
              _tmpJpush_connection_change = null;
            } else {
              _tmpJpush_connection_change = _tmp_3 != 0;
            }
            _item.setJpush_connection_change(_tmpJpush_connection_change);
            final String _tmpJpush_content_type;
            if (_cursor.isNull(_cursorIndexOfJpushContentType)) {
              _tmpJpush_content_type = null;
            } else {
              _tmpJpush_content_type = _cursor.getString(_cursorIndexOfJpushContentType);
            }
            _item.setJpush_content_type(_tmpJpush_content_type);
            final String _tmpJpush_app_key;
            if (_cursor.isNull(_cursorIndexOfJpushAppKey)) {
              _tmpJpush_app_key = null;
            } else {
              _tmpJpush_app_key = _cursor.getString(_cursorIndexOfJpushAppKey);
            }
            _item.setJpush_app_key(_tmpJpush_app_key);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor on every path. The query object itself stays acquired for the next
          // refresh.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Observable<List<MsgEntry>> getUnReadMsgs(final int orgId) {
    // `status != 1` selects rows whose status was written as false (0). Rows where `status` is
    // NULL also drop out, because a comparison with NULL is never true. `IS ?` with a bound number
    // matches just like equality. For example, with `orgId` 5, a row that has `org_id` 5 and
    // status 0 is returned.
    final String _sql = "SELECT * from msg_table WHERE status!=1 AND org_id IS ?";
    // Sized for one bind argument. The org id is bound here, once, and stays bound for every later
    // re-run of the Observable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orgId);
    // The Observable first emits when it is subscribed, then emits again each time `msg_table` is
    // invalidated by a write. An insert into any organisation re-runs this query, even if the
    // filtered result does not change.
    return RxRoom.createObservable(__db, false, new String[] {"msg_table"}, new Callable<List<MsgEntry>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<MsgEntry> call() throws Exception {
        // Opens a new cursor on each emission using the pre-bound statement. The row mapping below
        // matches the LiveData query field for field.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMsgSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_src");
          final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfOrgUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "org_unread_msg_count");
          final int _cursorIndexOfJpushNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_notification_id");
          final int _cursorIndexOfJpushAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_alert_type");
          final int _cursorIndexOfJpushMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_msg_id");
          final int _cursorIndexOfJpushConnectionChange = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_connection_change");
          final int _cursorIndexOfJpushContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_content_type");
          final int _cursorIndexOfJpushAppKey = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_app_key");
          // Presized as in the other full-row queries. When no row matches the organisation, the
          // Observable emits an empty list.
          final List<MsgEntry> _result = new ArrayList<MsgEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MsgEntry _item;
            _item = new MsgEntry();
            final int _tmpMsg_id;
            _tmpMsg_id = _cursor.getInt(_cursorIndexOfMsgId);
            _item.setMsg_id(_tmpMsg_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmpUser_id);
            final int _tmpOrg_id;
            _tmpOrg_id = _cursor.getInt(_cursorIndexOfOrgId);
            _item.setOrg_id(_tmpOrg_id);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            _item.setStatus(_tmpStatus);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpMsg_src;
            if (_cursor.isNull(_cursorIndexOfMsgSrc)) {
              _tmpMsg_src = null;
            } else {
              _tmpMsg_src = _cursor.getString(_cursorIndexOfMsgSrc);
            }
            _item.setMsg_src(_tmpMsg_src);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExtras)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExtras);
            }
            final RoutingSystemExtras _tmpExtras;
            _tmpExtras = __routingSystemExtras.string2PushReceiverExtras(_tmp_1);
            _item.setExtras(_tmpExtras);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfContent);
            }
            final MessageContent _tmpContent;
            _tmpContent = __messageContent.string2MessageContent(_tmp_2);
            _item.setContent(_tmpContent);
            final String _tmpCreate_time;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreate_time = null;
            } else {
              _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item.setCreate_time(_tmpCreate_time);
            final String _tmpUpdate_time;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdate_time = null;
            } else {
              _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _item.setUpdate_time(_tmpUpdate_time);
            final Integer _tmpOrg_unread_msg_count;
            if (_cursor.isNull(_cursorIndexOfOrgUnreadMsgCount)) {
              _tmpOrg_unread_msg_count = null;
            } else {
              _tmpOrg_unread_msg_count = _cursor.getInt(_cursorIndexOfOrgUnreadMsgCount);
            }
            _item.setOrg_unread_msg_count(_tmpOrg_unread_msg_count);
            final Integer _tmpJpush_notification_id;
            if (_cursor.isNull(_cursorIndexOfJpushNotificationId)) {
              _tmpJpush_notification_id = null;
            } else {
              _tmpJpush_notification_id = _cursor.getInt(_cursorIndexOfJpushNotificationId);
            }
            _item.setJpush_notification_id(_tmpJpush_notification_id);
            final String _tmpJpush_alert_type;
            if (_cursor.isNull(_cursorIndexOfJpushAlertType)) {
              _tmpJpush_alert_type = null;
            } else {
              _tmpJpush_alert_type = _cursor.getString(_cursorIndexOfJpushAlertType);
            }
            _item.setJpush_alert_type(_tmpJpush_alert_type);
            final String _tmpJpush_msg_id;
            if (_cursor.isNull(_cursorIndexOfJpushMsgId)) {
              _tmpJpush_msg_id = null;
            } else {
              _tmpJpush_msg_id = _cursor.getString(_cursorIndexOfJpushMsgId);
            }
            _item.setJpush_msg_id(_tmpJpush_msg_id);
            final Boolean _tmpJpush_connection_change;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfJpushConnectionChange)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfJpushConnectionChange);
            }
            if (_tmp_3 == null) {
              _tmpJpush_connection_change = null;
            } else {
              _tmpJpush_connection_change = _tmp_3 != 0;
            }
            _item.setJpush_connection_change(_tmpJpush_connection_change);
            final String _tmpJpush_content_type;
            if (_cursor.isNull(_cursorIndexOfJpushContentType)) {
              _tmpJpush_content_type = null;
            } else {
              _tmpJpush_content_type = _cursor.getString(_cursorIndexOfJpushContentType);
            }
            _item.setJpush_content_type(_tmpJpush_content_type);
            final String _tmpJpush_app_key;
            if (_cursor.isNull(_cursorIndexOfJpushAppKey)) {
              _tmpJpush_app_key = null;
            } else {
              _tmpJpush_app_key = _cursor.getString(_cursorIndexOfJpushAppKey);
            }
            _item.setJpush_app_key(_tmpJpush_app_key);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<MsgEntry> getUnReadMsgs2(final int orgId) {
    // Blocking form of `getUnReadMsgs`. It runs the same filter once on the calling thread and
    // returns a plain list, so it is not notified about later writes.
    final String _sql = "SELECT * from msg_table WHERE status!=1 AND org_id IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orgId);
    // Room checks that this blocking call is not made from inside a suspending transaction. Making
    // it from there could deadlock, because the transaction holds the connection this query would
    // need.
    __db.assertNotSuspendingTransaction();
    // Unlike the observable forms, the query runs immediately and on the caller's thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMsgSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_src");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfOrgUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "org_unread_msg_count");
      final int _cursorIndexOfJpushNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_notification_id");
      final int _cursorIndexOfJpushAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_alert_type");
      final int _cursorIndexOfJpushMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_msg_id");
      final int _cursorIndexOfJpushConnectionChange = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_connection_change");
      final int _cursorIndexOfJpushContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_content_type");
      final int _cursorIndexOfJpushAppKey = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_app_key");
      final List<MsgEntry> _result = new ArrayList<MsgEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MsgEntry _item;
        _item = new MsgEntry();
        final int _tmpMsg_id;
        _tmpMsg_id = _cursor.getInt(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsg_id);
        final Integer _tmpUser_id;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUser_id = null;
        } else {
          _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUser_id(_tmpUser_id);
        final int _tmpOrg_id;
        _tmpOrg_id = _cursor.getInt(_cursorIndexOfOrgId);
        _item.setOrg_id(_tmpOrg_id);
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _item.setStatus(_tmpStatus);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpMsg_src;
        if (_cursor.isNull(_cursorIndexOfMsgSrc)) {
          _tmpMsg_src = null;
        } else {
          _tmpMsg_src = _cursor.getString(_cursorIndexOfMsgSrc);
        }
        _item.setMsg_src(_tmpMsg_src);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExtras)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfExtras);
        }
        final RoutingSystemExtras _tmpExtras;
        _tmpExtras = __routingSystemExtras.string2PushReceiverExtras(_tmp_1);
        _item.setExtras(_tmpExtras);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfContent);
        }
        final MessageContent _tmpContent;
        _tmpContent = __messageContent.string2MessageContent(_tmp_2);
        _item.setContent(_tmpContent);
        final String _tmpCreate_time;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreate_time = null;
        } else {
          _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _item.setCreate_time(_tmpCreate_time);
        final String _tmpUpdate_time;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        _item.setUpdate_time(_tmpUpdate_time);
        final Integer _tmpOrg_unread_msg_count;
        if (_cursor.isNull(_cursorIndexOfOrgUnreadMsgCount)) {
          _tmpOrg_unread_msg_count = null;
        } else {
          _tmpOrg_unread_msg_count = _cursor.getInt(_cursorIndexOfOrgUnreadMsgCount);
        }
        _item.setOrg_unread_msg_count(_tmpOrg_unread_msg_count);
        final Integer _tmpJpush_notification_id;
        if (_cursor.isNull(_cursorIndexOfJpushNotificationId)) {
          _tmpJpush_notification_id = null;
        } else {
          _tmpJpush_notification_id = _cursor.getInt(_cursorIndexOfJpushNotificationId);
        }
        _item.setJpush_notification_id(_tmpJpush_notification_id);
        final String _tmpJpush_alert_type;
        if (_cursor.isNull(_cursorIndexOfJpushAlertType)) {
          _tmpJpush_alert_type = null;
        } else {
          _tmpJpush_alert_type = _cursor.getString(_cursorIndexOfJpushAlertType);
        }
        _item.setJpush_alert_type(_tmpJpush_alert_type);
        final String _tmpJpush_msg_id;
        if (_cursor.isNull(_cursorIndexOfJpushMsgId)) {
          _tmpJpush_msg_id = null;
        } else {
          _tmpJpush_msg_id = _cursor.getString(_cursorIndexOfJpushMsgId);
        }
        _item.setJpush_msg_id(_tmpJpush_msg_id);
        final Boolean _tmpJpush_connection_change;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfJpushConnectionChange)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfJpushConnectionChange);
        }
        if (_tmp_3 == null) {
          _tmpJpush_connection_change = null;
        } else {
          _tmpJpush_connection_change = _tmp_3 != 0;
        }
        _item.setJpush_connection_change(_tmpJpush_connection_change);
        final String _tmpJpush_content_type;
        if (_cursor.isNull(_cursorIndexOfJpushContentType)) {
          _tmpJpush_content_type = null;
        } else {
          _tmpJpush_content_type = _cursor.getString(_cursorIndexOfJpushContentType);
        }
        _item.setJpush_content_type(_tmpJpush_content_type);
        final String _tmpJpush_app_key;
        if (_cursor.isNull(_cursorIndexOfJpushAppKey)) {
          _tmpJpush_app_key = null;
        } else {
          _tmpJpush_app_key = _cursor.getString(_cursorIndexOfJpushAppKey);
        }
        _item.setJpush_app_key(_tmpJpush_app_key);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // A one-shot query no longer needs its query object once the cursor is closed, so it is
      // released here in `finally` rather than in a `finalize` hook.
      _statement.release();
    }
  }

  @Override
  public Observable<List<Integer>> getUnReadMsgIds(final int orgId) {
    // Selects only `msg_id`, using the same unread filter as `getUnReadMsgs`. The result therefore
    // has exactly one column.
    final String _sql = "SELECT msg_id from msg_table WHERE status!=1 AND org_id IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orgId);
    return RxRoom.createObservable(__db, false, new String[] {"msg_table"}, new Callable<List<Integer>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // No column lookup is needed: the single selected column is always at index 0.
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Integer _item;
            // Each id is boxed as an Integer. A NULL `msg_id` would give a null element rather
            // than 0.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Observable<List<MsgEntry>> getMessage(final int msgId) {
    // Filters on one `msg_id`. The result is still a list: empty when no row has that id, so
    // subscribers must check its size rather than expect a single entry or null.
    final String _sql = "SELECT * from msg_table WHERE msg_id==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once and fixed for the lifetime of the returned Observable; watching a
    // different message needs a new call.
    _statement.bindLong(_argIndex, msgId);
    return RxRoom.createObservable(__db, false, new String[] {"msg_table"}, new Callable<List<MsgEntry>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<MsgEntry> call() throws Exception {
        // Re-reads the row after any write to the table, so an `update` of this message causes a
        // new emission with the replaced values.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMsgSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_src");
          final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfOrgUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "org_unread_msg_count");
          final int _cursorIndexOfJpushNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_notification_id");
          final int _cursorIndexOfJpushAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_alert_type");
          final int _cursorIndexOfJpushMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_msg_id");
          final int _cursorIndexOfJpushConnectionChange = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_connection_change");
          final int _cursorIndexOfJpushContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_content_type");
          final int _cursorIndexOfJpushAppKey = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_app_key");
          final List<MsgEntry> _result = new ArrayList<MsgEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MsgEntry _item;
            _item = new MsgEntry();
            final int _tmpMsg_id;
            _tmpMsg_id = _cursor.getInt(_cursorIndexOfMsgId);
            _item.setMsg_id(_tmpMsg_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmpUser_id);
            final int _tmpOrg_id;
            _tmpOrg_id = _cursor.getInt(_cursorIndexOfOrgId);
            _item.setOrg_id(_tmpOrg_id);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            _item.setStatus(_tmpStatus);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpMsg_src;
            if (_cursor.isNull(_cursorIndexOfMsgSrc)) {
              _tmpMsg_src = null;
            } else {
              _tmpMsg_src = _cursor.getString(_cursorIndexOfMsgSrc);
            }
            _item.setMsg_src(_tmpMsg_src);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExtras)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExtras);
            }
            final RoutingSystemExtras _tmpExtras;
            _tmpExtras = __routingSystemExtras.string2PushReceiverExtras(_tmp_1);
            _item.setExtras(_tmpExtras);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfContent);
            }
            final MessageContent _tmpContent;
            _tmpContent = __messageContent.string2MessageContent(_tmp_2);
            _item.setContent(_tmpContent);
            final String _tmpCreate_time;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreate_time = null;
            } else {
              _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item.setCreate_time(_tmpCreate_time);
            final String _tmpUpdate_time;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdate_time = null;
            } else {
              _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _item.setUpdate_time(_tmpUpdate_time);
            final Integer _tmpOrg_unread_msg_count;
            if (_cursor.isNull(_cursorIndexOfOrgUnreadMsgCount)) {
              _tmpOrg_unread_msg_count = null;
            } else {
              _tmpOrg_unread_msg_count = _cursor.getInt(_cursorIndexOfOrgUnreadMsgCount);
            }
            _item.setOrg_unread_msg_count(_tmpOrg_unread_msg_count);
            final Integer _tmpJpush_notification_id;
            if (_cursor.isNull(_cursorIndexOfJpushNotificationId)) {
              _tmpJpush_notification_id = null;
            } else {
              _tmpJpush_notification_id = _cursor.getInt(_cursorIndexOfJpushNotificationId);
            }
            _item.setJpush_notification_id(_tmpJpush_notification_id);
            final String _tmpJpush_alert_type;
            if (_cursor.isNull(_cursorIndexOfJpushAlertType)) {
              _tmpJpush_alert_type = null;
            } else {
              _tmpJpush_alert_type = _cursor.getString(_cursorIndexOfJpushAlertType);
            }
            _item.setJpush_alert_type(_tmpJpush_alert_type);
            final String _tmpJpush_msg_id;
            if (_cursor.isNull(_cursorIndexOfJpushMsgId)) {
              _tmpJpush_msg_id = null;
            } else {
              _tmpJpush_msg_id = _cursor.getString(_cursorIndexOfJpushMsgId);
            }
            _item.setJpush_msg_id(_tmpJpush_msg_id);
            final Boolean _tmpJpush_connection_change;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfJpushConnectionChange)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfJpushConnectionChange);
            }
            if (_tmp_3 == null) {
              _tmpJpush_connection_change = null;
            } else {
              _tmpJpush_connection_change = _tmp_3 != 0;
            }
            _item.setJpush_connection_change(_tmpJpush_connection_change);
            final String _tmpJpush_content_type;
            if (_cursor.isNull(_cursorIndexOfJpushContentType)) {
              _tmpJpush_content_type = null;
            } else {
              _tmpJpush_content_type = _cursor.getString(_cursorIndexOfJpushContentType);
            }
            _item.setJpush_content_type(_tmpJpush_content_type);
            final String _tmpJpush_app_key;
            if (_cursor.isNull(_cursorIndexOfJpushAppKey)) {
              _tmpJpush_app_key = null;
            } else {
              _tmpJpush_app_key = _cursor.getString(_cursorIndexOfJpushAppKey);
            }
            _item.setJpush_app_key(_tmpJpush_app_key);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<MsgEntry> getMessage2(final int msgId) {
    // Blocking, one-shot form of `getMessage`. It returns an empty list when the id is absent.
    final String _sql = "SELECT * from msg_table WHERE msg_id==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, msgId);
    // Same guard as in `getUnReadMsgs2`: this blocking call must not come from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMsgSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_src");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfOrgUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "org_unread_msg_count");
      final int _cursorIndexOfJpushNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_notification_id");
      final int _cursorIndexOfJpushAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_alert_type");
      final int _cursorIndexOfJpushMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_msg_id");
      final int _cursorIndexOfJpushConnectionChange = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_connection_change");
      final int _cursorIndexOfJpushContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_content_type");
      final int _cursorIndexOfJpushAppKey = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_app_key");
      final List<MsgEntry> _result = new ArrayList<MsgEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MsgEntry _item;
        _item = new MsgEntry();
        final int _tmpMsg_id;
        _tmpMsg_id = _cursor.getInt(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsg_id);
        final Integer _tmpUser_id;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUser_id = null;
        } else {
          _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUser_id(_tmpUser_id);
        final int _tmpOrg_id;
        _tmpOrg_id = _cursor.getInt(_cursorIndexOfOrgId);
        _item.setOrg_id(_tmpOrg_id);
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _item.setStatus(_tmpStatus);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpMsg_src;
        if (_cursor.isNull(_cursorIndexOfMsgSrc)) {
          _tmpMsg_src = null;
        } else {
          _tmpMsg_src = _cursor.getString(_cursorIndexOfMsgSrc);
        }
        _item.setMsg_src(_tmpMsg_src);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExtras)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfExtras);
        }
        final RoutingSystemExtras _tmpExtras;
        _tmpExtras = __routingSystemExtras.string2PushReceiverExtras(_tmp_1);
        _item.setExtras(_tmpExtras);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfContent);
        }
        final MessageContent _tmpContent;
        _tmpContent = __messageContent.string2MessageContent(_tmp_2);
        _item.setContent(_tmpContent);
        final String _tmpCreate_time;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreate_time = null;
        } else {
          _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _item.setCreate_time(_tmpCreate_time);
        final String _tmpUpdate_time;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        _item.setUpdate_time(_tmpUpdate_time);
        final Integer _tmpOrg_unread_msg_count;
        if (_cursor.isNull(_cursorIndexOfOrgUnreadMsgCount)) {
          _tmpOrg_unread_msg_count = null;
        } else {
          _tmpOrg_unread_msg_count = _cursor.getInt(_cursorIndexOfOrgUnreadMsgCount);
        }
        _item.setOrg_unread_msg_count(_tmpOrg_unread_msg_count);
        final Integer _tmpJpush_notification_id;
        if (_cursor.isNull(_cursorIndexOfJpushNotificationId)) {
          _tmpJpush_notification_id = null;
        } else {
          _tmpJpush_notification_id = _cursor.getInt(_cursorIndexOfJpushNotificationId);
        }
        _item.setJpush_notification_id(_tmpJpush_notification_id);
        final String _tmpJpush_alert_type;
        if (_cursor.isNull(_cursorIndexOfJpushAlertType)) {
          _tmpJpush_alert_type = null;
        } else {
          _tmpJpush_alert_type = _cursor.getString(_cursorIndexOfJpushAlertType);
        }
        _item.setJpush_alert_type(_tmpJpush_alert_type);
        final String _tmpJpush_msg_id;
        if (_cursor.isNull(_cursorIndexOfJpushMsgId)) {
          _tmpJpush_msg_id = null;
        } else {
          _tmpJpush_msg_id = _cursor.getString(_cursorIndexOfJpushMsgId);
        }
        _item.setJpush_msg_id(_tmpJpush_msg_id);
        final Boolean _tmpJpush_connection_change;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfJpushConnectionChange)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfJpushConnectionChange);
        }
        if (_tmp_3 == null) {
          _tmpJpush_connection_change = null;
        } else {
          _tmpJpush_connection_change = _tmp_3 != 0;
        }
        _item.setJpush_connection_change(_tmpJpush_connection_change);
        final String _tmpJpush_content_type;
        if (_cursor.isNull(_cursorIndexOfJpushContentType)) {
          _tmpJpush_content_type = null;
        } else {
          _tmpJpush_content_type = _cursor.getString(_cursorIndexOfJpushContentType);
        }
        _item.setJpush_content_type(_tmpJpush_content_type);
        final String _tmpJpush_app_key;
        if (_cursor.isNull(_cursorIndexOfJpushAppKey)) {
          _tmpJpush_app_key = null;
        } else {
          _tmpJpush_app_key = _cursor.getString(_cursorIndexOfJpushAppKey);
        }
        _item.setJpush_app_key(_tmpJpush_app_key);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in `finally` right after the cursor closes, so a query that throws still gives
      // its query object back.
      _statement.release();
    }
  }

  @Override
  public Observable<List<MsgEntry>> getAlphabetizedWordsObservable() {
    // `create_time` is stored as text, so this DESC order is lexicographic and not numeric. The
    // values "9" and "10", for instance, come out as "9" then "10", because the character 9 sorts
    // after 1. Rows with NULL `create_time` sort last under DESC in SQLite.
    final String _sql = "SELECT * from msg_table ORDER BY create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // An Observable over the whole table, with no filter. Like the others, it re-emits the full
    // list after every write to `msg_table`.
    return RxRoom.createObservable(__db, false, new String[] {"msg_table"}, new Callable<List<MsgEntry>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<MsgEntry> call() throws Exception {
        // The row mapping is identical to the LiveData query; only the ORDER BY clause differs
        // between them.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMsgSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_src");
          final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfOrgUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "org_unread_msg_count");
          final int _cursorIndexOfJpushNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_notification_id");
          final int _cursorIndexOfJpushAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_alert_type");
          final int _cursorIndexOfJpushMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_msg_id");
          final int _cursorIndexOfJpushConnectionChange = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_connection_change");
          final int _cursorIndexOfJpushContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_content_type");
          final int _cursorIndexOfJpushAppKey = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_app_key");
          final List<MsgEntry> _result = new ArrayList<MsgEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MsgEntry _item;
            _item = new MsgEntry();
            final int _tmpMsg_id;
            _tmpMsg_id = _cursor.getInt(_cursorIndexOfMsgId);
            _item.setMsg_id(_tmpMsg_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmpUser_id);
            final int _tmpOrg_id;
            _tmpOrg_id = _cursor.getInt(_cursorIndexOfOrgId);
            _item.setOrg_id(_tmpOrg_id);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            _item.setStatus(_tmpStatus);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpMsg_src;
            if (_cursor.isNull(_cursorIndexOfMsgSrc)) {
              _tmpMsg_src = null;
            } else {
              _tmpMsg_src = _cursor.getString(_cursorIndexOfMsgSrc);
            }
            _item.setMsg_src(_tmpMsg_src);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExtras)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExtras);
            }
            final RoutingSystemExtras _tmpExtras;
            _tmpExtras = __routingSystemExtras.string2PushReceiverExtras(_tmp_1);
            _item.setExtras(_tmpExtras);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfContent);
            }
            final MessageContent _tmpContent;
            _tmpContent = __messageContent.string2MessageContent(_tmp_2);
            _item.setContent(_tmpContent);
            final String _tmpCreate_time;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreate_time = null;
            } else {
              _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item.setCreate_time(_tmpCreate_time);
            final String _tmpUpdate_time;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdate_time = null;
            } else {
              _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _item.setUpdate_time(_tmpUpdate_time);
            final Integer _tmpOrg_unread_msg_count;
            if (_cursor.isNull(_cursorIndexOfOrgUnreadMsgCount)) {
              _tmpOrg_unread_msg_count = null;
            } else {
              _tmpOrg_unread_msg_count = _cursor.getInt(_cursorIndexOfOrgUnreadMsgCount);
            }
            _item.setOrg_unread_msg_count(_tmpOrg_unread_msg_count);
            final Integer _tmpJpush_notification_id;
            if (_cursor.isNull(_cursorIndexOfJpushNotificationId)) {
              _tmpJpush_notification_id = null;
            } else {
              _tmpJpush_notification_id = _cursor.getInt(_cursorIndexOfJpushNotificationId);
            }
            _item.setJpush_notification_id(_tmpJpush_notification_id);
            final String _tmpJpush_alert_type;
            if (_cursor.isNull(_cursorIndexOfJpushAlertType)) {
              _tmpJpush_alert_type = null;
            } else {
              _tmpJpush_alert_type = _cursor.getString(_cursorIndexOfJpushAlertType);
            }
            _item.setJpush_alert_type(_tmpJpush_alert_type);
            final String _tmpJpush_msg_id;
            if (_cursor.isNull(_cursorIndexOfJpushMsgId)) {
              _tmpJpush_msg_id = null;
            } else {
              _tmpJpush_msg_id = _cursor.getString(_cursorIndexOfJpushMsgId);
            }
            _item.setJpush_msg_id(_tmpJpush_msg_id);
            final Boolean _tmpJpush_connection_change;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfJpushConnectionChange)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfJpushConnectionChange);
            }
            if (_tmp_3 == null) {
              _tmpJpush_connection_change = null;
            } else {
              _tmpJpush_connection_change = _tmp_3 != 0;
            }
            _item.setJpush_connection_change(_tmpJpush_connection_change);
            final String _tmpJpush_content_type;
            if (_cursor.isNull(_cursorIndexOfJpushContentType)) {
              _tmpJpush_content_type = null;
            } else {
              _tmpJpush_content_type = _cursor.getString(_cursorIndexOfJpushContentType);
            }
            _item.setJpush_content_type(_tmpJpush_content_type);
            final String _tmpJpush_app_key;
            if (_cursor.isNull(_cursorIndexOfJpushAppKey)) {
              _tmpJpush_app_key = null;
            } else {
              _tmpJpush_app_key = _cursor.getString(_cursorIndexOfJpushAppKey);
            }
            _item.setJpush_app_key(_tmpJpush_app_key);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Observable<List<MsgEntry>> getAllMsgsForOrg(final int orgId) {
    // Returns every message of one organisation, read or unread, highest `msg_id` first. There is
    // no status filter here, unlike `getUnReadMsgs`.
    final String _sql = "SELECT * from msg_table WHERE org_id IS ? ORDER BY msg_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The org id is bound as a long from an int parameter, so it always matches by value; the
    // NULL-matching side of `IS` never applies.
    _statement.bindLong(_argIndex, orgId);
    return RxRoom.createObservable(__db, false, new String[] {"msg_table"}, new Callable<List<MsgEntry>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<MsgEntry> call() throws Exception {
        // Re-runs with the same bound org id after every write to `msg_table`, including writes to
        // rows of other organisations.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMsgSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_src");
          final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfOrgUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "org_unread_msg_count");
          final int _cursorIndexOfJpushNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_notification_id");
          final int _cursorIndexOfJpushAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_alert_type");
          final int _cursorIndexOfJpushMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_msg_id");
          final int _cursorIndexOfJpushConnectionChange = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_connection_change");
          final int _cursorIndexOfJpushContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_content_type");
          final int _cursorIndexOfJpushAppKey = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_app_key");
          final List<MsgEntry> _result = new ArrayList<MsgEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MsgEntry _item;
            _item = new MsgEntry();
            final int _tmpMsg_id;
            _tmpMsg_id = _cursor.getInt(_cursorIndexOfMsgId);
            _item.setMsg_id(_tmpMsg_id);
            final Integer _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmpUser_id);
            final int _tmpOrg_id;
            _tmpOrg_id = _cursor.getInt(_cursorIndexOfOrgId);
            _item.setOrg_id(_tmpOrg_id);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            _item.setStatus(_tmpStatus);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpMsg_src;
            if (_cursor.isNull(_cursorIndexOfMsgSrc)) {
              _tmpMsg_src = null;
            } else {
              _tmpMsg_src = _cursor.getString(_cursorIndexOfMsgSrc);
            }
            _item.setMsg_src(_tmpMsg_src);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExtras)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExtras);
            }
            final RoutingSystemExtras _tmpExtras;
            _tmpExtras = __routingSystemExtras.string2PushReceiverExtras(_tmp_1);
            _item.setExtras(_tmpExtras);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfContent);
            }
            final MessageContent _tmpContent;
            _tmpContent = __messageContent.string2MessageContent(_tmp_2);
            _item.setContent(_tmpContent);
            final String _tmpCreate_time;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreate_time = null;
            } else {
              _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item.setCreate_time(_tmpCreate_time);
            final String _tmpUpdate_time;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdate_time = null;
            } else {
              _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _item.setUpdate_time(_tmpUpdate_time);
            final Integer _tmpOrg_unread_msg_count;
            if (_cursor.isNull(_cursorIndexOfOrgUnreadMsgCount)) {
              _tmpOrg_unread_msg_count = null;
            } else {
              _tmpOrg_unread_msg_count = _cursor.getInt(_cursorIndexOfOrgUnreadMsgCount);
            }
            _item.setOrg_unread_msg_count(_tmpOrg_unread_msg_count);
            final Integer _tmpJpush_notification_id;
            if (_cursor.isNull(_cursorIndexOfJpushNotificationId)) {
              _tmpJpush_notification_id = null;
            } else {
              _tmpJpush_notification_id = _cursor.getInt(_cursorIndexOfJpushNotificationId);
            }
            _item.setJpush_notification_id(_tmpJpush_notification_id);
            final String _tmpJpush_alert_type;
            if (_cursor.isNull(_cursorIndexOfJpushAlertType)) {
              _tmpJpush_alert_type = null;
            } else {
              _tmpJpush_alert_type = _cursor.getString(_cursorIndexOfJpushAlertType);
            }
            _item.setJpush_alert_type(_tmpJpush_alert_type);
            final String _tmpJpush_msg_id;
            if (_cursor.isNull(_cursorIndexOfJpushMsgId)) {
              _tmpJpush_msg_id = null;
            } else {
              _tmpJpush_msg_id = _cursor.getString(_cursorIndexOfJpushMsgId);
            }
            _item.setJpush_msg_id(_tmpJpush_msg_id);
            final Boolean _tmpJpush_connection_change;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfJpushConnectionChange)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfJpushConnectionChange);
            }
            if (_tmp_3 == null) {
              _tmpJpush_connection_change = null;
            } else {
              _tmpJpush_connection_change = _tmp_3 != 0;
            }
            _item.setJpush_connection_change(_tmpJpush_connection_change);
            final String _tmpJpush_content_type;
            if (_cursor.isNull(_cursorIndexOfJpushContentType)) {
              _tmpJpush_content_type = null;
            } else {
              _tmpJpush_content_type = _cursor.getString(_cursorIndexOfJpushContentType);
            }
            _item.setJpush_content_type(_tmpJpush_content_type);
            final String _tmpJpush_app_key;
            if (_cursor.isNull(_cursorIndexOfJpushAppKey)) {
              _tmpJpush_app_key = null;
            } else {
              _tmpJpush_app_key = _cursor.getString(_cursorIndexOfJpushAppKey);
            }
            _item.setJpush_app_key(_tmpJpush_app_key);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<MsgEntry> getAllMsgsForOrg2(final int orgId, final int userId) {
    // Narrows `getAllMsgsForOrg` to a single user as well. Rows whose `user_id` is NULL never
    // match, because a bound number is never IS-equal to NULL.
    final String _sql = "SELECT * from msg_table WHERE org_id IS ? AND user_id IS ? ORDER BY msg_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orgId);
    // Argument indexes are 1-based and follow the order of the `?` marks in the SQL. Swapping
    // these two binds would silently look up the user id as an org id and the org id as a user id.
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // This method is synchronous and runs on the caller's thread. The same suspending-transaction
    // guard as the other blocking reads applies.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "org_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMsgSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_src");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfOrgUnreadMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "org_unread_msg_count");
      final int _cursorIndexOfJpushNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_notification_id");
      final int _cursorIndexOfJpushAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_alert_type");
      final int _cursorIndexOfJpushMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_msg_id");
      final int _cursorIndexOfJpushConnectionChange = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_connection_change");
      final int _cursorIndexOfJpushContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_content_type");
      final int _cursorIndexOfJpushAppKey = CursorUtil.getColumnIndexOrThrow(_cursor, "jpush_app_key");
      final List<MsgEntry> _result = new ArrayList<MsgEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MsgEntry _item;
        _item = new MsgEntry();
        final int _tmpMsg_id;
        _tmpMsg_id = _cursor.getInt(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsg_id);
        final Integer _tmpUser_id;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUser_id = null;
        } else {
          _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUser_id(_tmpUser_id);
        final int _tmpOrg_id;
        _tmpOrg_id = _cursor.getInt(_cursorIndexOfOrgId);
        _item.setOrg_id(_tmpOrg_id);
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _item.setStatus(_tmpStatus);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpMsg_src;
        if (_cursor.isNull(_cursorIndexOfMsgSrc)) {
          _tmpMsg_src = null;
        } else {
          _tmpMsg_src = _cursor.getString(_cursorIndexOfMsgSrc);
        }
        _item.setMsg_src(_tmpMsg_src);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExtras)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfExtras);
        }
        final RoutingSystemExtras _tmpExtras;
        _tmpExtras = __routingSystemExtras.string2PushReceiverExtras(_tmp_1);
        _item.setExtras(_tmpExtras);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfContent);
        }
        final MessageContent _tmpContent;
        _tmpContent = __messageContent.string2MessageContent(_tmp_2);
        _item.setContent(_tmpContent);
        final String _tmpCreate_time;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreate_time = null;
        } else {
          _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _item.setCreate_time(_tmpCreate_time);
        final String _tmpUpdate_time;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdate_time = null;
        } else {
          _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        _item.setUpdate_time(_tmpUpdate_time);
        final Integer _tmpOrg_unread_msg_count;
        if (_cursor.isNull(_cursorIndexOfOrgUnreadMsgCount)) {
          _tmpOrg_unread_msg_count = null;
        } else {
          _tmpOrg_unread_msg_count = _cursor.getInt(_cursorIndexOfOrgUnreadMsgCount);
        }
        _item.setOrg_unread_msg_count(_tmpOrg_unread_msg_count);
        final Integer _tmpJpush_notification_id;
        if (_cursor.isNull(_cursorIndexOfJpushNotificationId)) {
          _tmpJpush_notification_id = null;
        } else {
          _tmpJpush_notification_id = _cursor.getInt(_cursorIndexOfJpushNotificationId);
        }
        _item.setJpush_notification_id(_tmpJpush_notification_id);
        final String _tmpJpush_alert_type;
        if (_cursor.isNull(_cursorIndexOfJpushAlertType)) {
          _tmpJpush_alert_type = null;
        } else {
          _tmpJpush_alert_type = _cursor.getString(_cursorIndexOfJpushAlertType);
        }
        _item.setJpush_alert_type(_tmpJpush_alert_type);
        final String _tmpJpush_msg_id;
        if (_cursor.isNull(_cursorIndexOfJpushMsgId)) {
          _tmpJpush_msg_id = null;
        } else {
          _tmpJpush_msg_id = _cursor.getString(_cursorIndexOfJpushMsgId);
        }
        _item.setJpush_msg_id(_tmpJpush_msg_id);
        final Boolean _tmpJpush_connection_change;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfJpushConnectionChange)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfJpushConnectionChange);
        }
        if (_tmp_3 == null) {
          _tmpJpush_connection_change = null;
        } else {
          _tmpJpush_connection_change = _tmp_3 != 0;
        }
        _item.setJpush_connection_change(_tmpJpush_connection_change);
        final String _tmpJpush_content_type;
        if (_cursor.isNull(_cursorIndexOfJpushContentType)) {
          _tmpJpush_content_type = null;
        } else {
          _tmpJpush_content_type = _cursor.getString(_cursorIndexOfJpushContentType);
        }
        _item.setJpush_content_type(_tmpJpush_content_type);
        final String _tmpJpush_app_key;
        if (_cursor.isNull(_cursorIndexOfJpushAppKey)) {
          _tmpJpush_app_key = null;
        } else {
          _tmpJpush_app_key = _cursor.getString(_cursorIndexOfJpushAppKey);
        }
        _item.setJpush_app_key(_tmpJpush_app_key);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<MsgEntry>> getOrgUnReadMsgCount() {
    // Groups unread rows by organisation and counts them. For example, if org 5 has three rows
    // with status 0 and one with status 1, the result holds one row for org 5 with a count of 3.
    // `msg_id` and `status` are not aggregated, so SQLite takes them from one row of the group,
    // which makes `msg_id` an arbitrary member of that group rather than a chosen one.
    final String _sql = "SELECT msg_id,org_id,status,COUNT(org_id) AS org_unread_msg_count FROM msg_table WHERE status != 1 GROUP BY org_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createObservable(__db, false, new String[] {"msg_table"}, new Callable<List<MsgEntry>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<MsgEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The columns are read by position, not by name. Positions 0 to 3 follow the SELECT
          // list, so reordering that list without changing these indexes would put values into the
          // wrong properties.
          final List<MsgEntry> _result = new ArrayList<MsgEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MsgEntry _item;
            // Only four properties are set on each entry. `user_id`, `name`, `extras`, `content`,
            // the time columns and the `jpush_*` fields stay at whatever a new `MsgEntry` holds by
            // default.
            _item = new MsgEntry();
            final int _tmpMsg_id;
            _tmpMsg_id = _cursor.getInt(0);
            _item.setMsg_id(_tmpMsg_id);
            final int _tmpOrg_id;
            _tmpOrg_id = _cursor.getInt(1);
            _item.setOrg_id(_tmpOrg_id);
            final boolean _tmpStatus;
            final int _tmp;
            // Because of the WHERE clause, every grouped row has a status other than 1. With the
            // usual 0/1 encoding that means 0, so `status` here decodes to false.
            _tmp = _cursor.getInt(2);
            _tmpStatus = _tmp != 0;
            _item.setStatus(_tmpStatus);
            final Integer _tmpOrg_unread_msg_count;
            // COUNT always yields a number, so this reads the count as an Integer. The NULL branch
            // only follows the shared mapping pattern. An organisation with no unread rows gets no
            // result row at all rather than a row with count 0.
            if (_cursor.isNull(3)) {
              _tmpOrg_unread_msg_count = null;
            } else {
              _tmpOrg_unread_msg_count = _cursor.getInt(3);
            }
            // The computed count is placed in the same property that normally mirrors the stored
            // `org_unread_msg_count` column, so callers of this query get the live count and not
            // the stored value.
            _item.setOrg_unread_msg_count(_tmpOrg_unread_msg_count);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Room calls this to learn which type converters must be supplied from outside. The list is
   * empty because the two converters this class uses are created in its own field initializers.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
