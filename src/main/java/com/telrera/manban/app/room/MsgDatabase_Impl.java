/*
 * Backs msg_table, the store for message rows. h builds the open helper around a callback whose
 * methods create or drop the table, pass the database on to the elements of the inherited list h,
 * and compare the live table with a 17-column expected schema. d deletes every row, then
 * checkpoints and may VACUUM. msgDao lazily creates one MsgDao_Impl per database instance.
 */
package com.telrera.manban.app.room;

import androidx.room.d1.h_2;
import androidx.room.f_2;
import androidx.room.h0;
import androidx.room.k0;
import androidx.room.x;

import com.telrera.manban.app.room.dao.MsgDao;
import com.telrera.manban.app.room.dao.MsgDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class MsgDatabase_Impl extends MsgDatabase {
  /**
   * Volatile, so a DAO written inside the synchronized block in msgDao is seen by threads that
   * read it without taking the lock.
   */
  private volatile MsgDao _msgDao;

  @Override
  protected e.y.a.d_2 h(f_2 configuration) {
    // The number 4 and the two string literals after the anonymous class go to k0 unchanged; the
    // first literal equals the hash written into room_master_table.
    final k0 _openCallback = new k0(configuration, new k0.a(4) {
      @Override
      public void a(e.y.a.c_2 _db) {
        // msg_id, org_id and status are the only NOT NULL columns, and msg_id is the primary key;
        // the expected schema in g mirrors this.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `msg_table` (`msg_id` INTEGER NOT NULL, `user_id` INTEGER, `org_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `name` TEXT, `msg_src` TEXT, `extras` TEXT, `content` TEXT, `create_time` TEXT, `update_time` TEXT, `org_unread_msg_count` INTEGER, `jpush_notification_id` INTEGER, `jpush_alert_type` TEXT, `jpush_msg_id` TEXT, `jpush_connection_change` INTEGER, `jpush_content_type` TEXT, `jpush_app_key` TEXT, PRIMARY KEY(`msg_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single identity row, even if this runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '55735d73b2070db0ba20279270349d0b')");
      }

      @Override
      public void b(e.y.a.c_2 _db) {
        // Drops msg_table, then hands the database to method b of every element of h; the loop is
        // skipped when h is null.
        _db.execSQL("DROP TABLE IF EXISTS `msg_table`");
        if (MsgDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = MsgDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((h0.b) MsgDatabase_Impl.this.h.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void c(e.y.a.c_2 _db) {
        if (MsgDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = MsgDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((h0.b) MsgDatabase_Impl.this.h.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(e.y.a.c_2 _db) {
        // The database is stored in a_4 and passed to s before the elements of h receive it.
        MsgDatabase_Impl.this.a_4 = _db;
        MsgDatabase_Impl.this.s(_db);
        if (MsgDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = MsgDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((h0.b) MsgDatabase_Impl.this.h.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void f(e.y.a.c_2 _db) {
        androidx.room.d1.c_2.b(_db);
      }

      @Override
      public void e(e.y.a.c_2 _db) {
      }

      @Override
      protected k0.b g(e.y.a.c_2 _db) {
        // The third argument is true exactly for the three NOT NULL columns, and the fourth is 1
        // only for msg_id; a change to the CREATE statement must be made here too, or the equals
        // check fails.
        final HashMap<String, h_2.a> _columnsMsgTable = new HashMap<String, h_2.a>(17);
        _columnsMsgTable.put("msg_id", new h_2.a("msg_id", "INTEGER", true, 1, null, 1));
        _columnsMsgTable.put("user_id", new h_2.a("user_id", "INTEGER", false, 0, null, 1));
        _columnsMsgTable.put("org_id", new h_2.a("org_id", "INTEGER", true, 0, null, 1));
        _columnsMsgTable.put("status", new h_2.a("status", "INTEGER", true, 0, null, 1));
        _columnsMsgTable.put("name", new h_2.a("name", "TEXT", false, 0, null, 1));
        _columnsMsgTable.put("msg_src", new h_2.a("msg_src", "TEXT", false, 0, null, 1));
        _columnsMsgTable.put("extras", new h_2.a("extras", "TEXT", false, 0, null, 1));
        _columnsMsgTable.put("content", new h_2.a("content", "TEXT", false, 0, null, 1));
        _columnsMsgTable.put("create_time", new h_2.a("create_time", "TEXT", false, 0, null, 1));
        _columnsMsgTable.put("update_time", new h_2.a("update_time", "TEXT", false, 0, null, 1));
        _columnsMsgTable.put("org_unread_msg_count", new h_2.a("org_unread_msg_count", "INTEGER", false, 0, null, 1));
        _columnsMsgTable.put("jpush_notification_id", new h_2.a("jpush_notification_id", "INTEGER", false, 0, null, 1));
        _columnsMsgTable.put("jpush_alert_type", new h_2.a("jpush_alert_type", "TEXT", false, 0, null, 1));
        _columnsMsgTable.put("jpush_msg_id", new h_2.a("jpush_msg_id", "TEXT", false, 0, null, 1));
        _columnsMsgTable.put("jpush_connection_change", new h_2.a("jpush_connection_change", "INTEGER", false, 0, null, 1));
        _columnsMsgTable.put("jpush_content_type", new h_2.a("jpush_content_type", "TEXT", false, 0, null, 1));
        _columnsMsgTable.put("jpush_app_key", new h_2.a("jpush_app_key", "TEXT", false, 0, null, 1));
        final HashSet<h_2.b> _foreignKeysMsgTable = new HashSet<h_2.b>(0);
        final HashSet<h_2.d_2> _indicesMsgTable = new HashSet<h_2.d_2>(0);
        final h_2 _infoMsgTable = new h_2("msg_table", _columnsMsgTable, _foreignKeysMsgTable, _indicesMsgTable);
        final h_2 _existingMsgTable = h_2.a(_db, "msg_table");
        if (! _infoMsgTable.equals(_existingMsgTable)) {
          // On mismatch the result carries false plus both the expected and the found table, for
          // diagnosis.
          return new k0.b(false, "msg_table(com.telrera.manban.app.room.entry.MsgEntry).\n"
                  + " Expected:\n" + _infoMsgTable + "\n"
                  + " Found:\n" + _existingMsgTable);
        }
        return new k0.b(true, null);
      }
    }, "55735d73b2070db0ba20279270349d0b", "eb650537a633393e3bb8b94ff46090eb");
    // The helper is built from configuration.b, configuration.c and the callback, then created
    // through configuration.a.
    final e.y.a.d_2.b _sqliteConfig = e.y.a.d_2.b.a(configuration.b)
        .c(configuration.c)
        .b(_openCallback)
        .a();
    final e.y.a.d_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected x g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new x(this, _shadowTablesMap, _viewTables, "msg_table");
  }

  @Override
  public void d() {
    // super.i sits in finally, so it runs even if the DELETE throws.
    super.a();
    final e.y.a.c_2 _db = super.m().getWritableDatabase();
    try {
      super.c();
      _db.execSQL("DELETE FROM `msg_table`");
      super.A();
    } finally {
      super.i();
      // The checkpoint cursor is closed at once, since only its side effect is wanted; VACUUM is
      // skipped while a transaction is open, because SQLite refuses VACUUM inside one.
      _db.X0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MsgDao msgDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check
    // inside the lock stops two threads from each creating a MsgDao_Impl.
    if (_msgDao != null) {
      return _msgDao;
    } else {
      synchronized(this) {
        if(_msgDao == null) {
          _msgDao = new MsgDao_Impl(this);
        }
        return _msgDao;
      }
    }
  }
}
