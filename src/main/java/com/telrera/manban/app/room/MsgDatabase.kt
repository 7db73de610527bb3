/*
 * Provides the Room database for MsgEntry rows, stored in the file msg_sys.db with table
 * msg_table, and hands out one shared instance through getDatabase. getDatabase builds the
 * instance once under a lock and attaches MyDatabaseCallback only when a coroutine scope is
 * passed. It registers three migrations, which Room chains to bring an older file up to version 4.
 * Versions 2 and 4 only append nullable columns, while version 3 rebuilds the table through a
 * temporary copy to add org_unread_msg_count.
 */
package com.telrera.manban.app.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.telrera.manban.api.bean.PushReceiverExtras
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.MessageContent
import com.telrera.manban.app.room.dao.MsgDao
import com.telrera.manban.app.room.entry.MsgEntry
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope

/**
 * The version here must equal the end of the last migration (3 to 4); a version 1 file is upgraded
 * by running 1 to 2, 2 to 3 and 3 to 4 in turn.
 */
@Database(entities = [MsgEntry::class], version = 4, exportSchema = false)
@TypeConverters(Attachment::class, PushReceiverExtras::class, MessageContent::class)
abstract class MsgDatabase : RoomDatabase() {
    // 获取 DAO 实例的方法
    abstract fun msgDao(): MsgDao

    /**
     * This callback is attached only on the non-null scope path of getDatabase; insertTestData
     * suspends, so it can only be called from a coroutine, and it writes one MsgEntry through the
     * DAO.
     */
    private class MyDatabaseCallback(private val scope: CoroutineScope) : Callback() {
        override fun c(db: SupportSQLiteDatabase) {
            super.c(db)
        }

        suspend fun insertTestData(database: MsgDatabase) {
            database.msgDao().insert(MsgEntry().test(2))
        }
    }

    fun test() {
    }

    companion object {
        private val dbName = "msg_sys.db"
        private val tableName = "msg_table"

        /**
         * Volatile so a thread that reads instance outside the synchronized block in getDatabase
         * sees the published database rather than a stale null.
         */
        @Volatile
        private var instance: MsgDatabase? = null

        private val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val map = hashMapOf(
                        "jpush_notification_id" to "INTEGER",
                        "jpush_alert_type" to "TEXT",
                        "jpush_msg_id" to "TEXT",
                        "jpush_connection_change" to "INTEGER"
                )
                // Each pair runs as its own ALTER TABLE, and HashMap order is not fixed, so the
                // four columns may be appended in any order; the 2 to 3 rebuild tolerates this
                // because its SELECT names every column.
                map.forEach {
                    addColumn(database, it.key, it.value, "NULL")
                }
            }

            /**
             * @param columnType  字段类型
             */
            fun addColumn(database: SupportSQLiteDatabase, columnName: String, columnType: String, def: String) {
                // def is inserted into the SQL as written, so "NULL" becomes the SQL keyword,
                // giving for example ALTER TABLE msg_table ADD COLUMN jpush_msg_id TEXT DEFAULT
                // NULL.
                val sqlExec = "ALTER TABLE $tableName ADD COLUMN $columnName $columnType DEFAULT $def"
                database.execSQL(sqlExec)
            }
        }

        private val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val tempTable = "${tableName}_backup"
                // Rows are copied out, the old table is dropped, the new layout is created, and
                // the rows are copied back; dropping before the first copy would lose every row.
                database.execSQL(createTempTableSql(tempTable))
                database.execSQL(insertSql(tableName, tempTable))
                database.execSQL(dropTableSql(tableName))
                database.execSQL(createTableSql(tableName))
                // This copy reuses the same SELECT on the temporary table, so its
                // org_unread_msg_count is ignored and every row gets NULL there again.
                database.execSQL(insertSql(tempTable, tableName))
                database.execSQL(dropTableSql(tempTable))
            }

            private fun beginTransactionSql() = "BEGIN TRANSACTION;"

            private fun createTempTableSql(tempTable: String) = "CREATE TEMPORARY TABLE \"$tempTable\" ( ${columnsSql()} );"

            private fun insertSql(source: String, destination: String): String {
                // The INSERT has no column list, so it fills destination columns by position. It
                // relies on columnsSql listing the columns in the same order as this SELECT. A new
                // column has to be added to both; org_unread_msg_count, which version 2 lacks, is
                // filled with NULL.
                return "INSERT INTO $destination SELECT msg_id,user_id,org_id,status,name,msg_src,extras,content,create_time,update_time,jpush_notification_id,jpush_alert_type,jpush_msg_id,jpush_connection_change,NULL FROM $source;"
            }

            private fun dropTableSql(tableName: String) = "DROP TABLE $tableName;"

            private fun createTableSql(tableName: String) = "CREATE TABLE \"$tableName\" ( ${columnsSql()} );"

            private fun commitSql() = "COMMIT;"

            // The temporary table and the final table share this list, so both have the same 15
            // columns in the same order, matching the 14 named columns plus NULL in insertSql;
            // trimMargin strips everything up to each |.
            private fun columnsSql(): String = """
                |  "msg_id" INTEGER NOT NULL,
                |  "user_id" INTEGER DEFAULT NULL,
                |  "org_id" INTEGER NOT NULL,
                |  "status" INTEGER NOT NULL,
                |  "name" TEXT DEFAULT NULL,
                |  "msg_src" TEXT DEFAULT NULL,
                |  "extras" TEXT DEFAULT NULL,
                |  "content" TEXT DEFAULT NULL,
                |  "create_time" TEXT DEFAULT NULL,
                |  "update_time" TEXT DEFAULT NULL,
                |  "jpush_notification_id" INTEGER DEFAULT NULL,
                |  "jpush_alert_type" TEXT DEFAULT NULL,
                |  "jpush_msg_id" TEXT DEFAULT NULL,
                |  "jpush_connection_change" INTEGER DEFAULT NULL,
                |  "org_unread_msg_count" INTEGER DEFAULT NULL,
                |  PRIMARY KEY ("msg_id")
                """.trimMargin() + "\n"

            private val buffer = StringBuffer()
            fun getBuffer(): StringBuffer {
                return buffer
            }
        }

        private val migration3To4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val map = hashMapOf(
                        "jpush_content_type" to "TEXT",
                        "jpush_app_key" to "TEXT"
                )
                map.forEach {
                    addColumn(database, it.key, it.value, "NULL")
                }
            }

            /**
             * @param columnType  字段类型
             */
            fun addColumn(database: SupportSQLiteDatabase, columnName: String, columnType: String, def: String) {
                // Same form as in the 1 to 2 step; existing rows read NULL in jpush_content_type
                // and jpush_app_key.
                val sqlExec = "ALTER TABLE $tableName ADD COLUMN $columnName $columnType DEFAULT $def"
                database.execSQL(sqlExec)
            }
        }


        fun getMigration1To2(): Migration {
            return migration1To2
        }

        fun getMigration2To3(): Migration {
            return migration2To3
        }

        fun getMigration3To4(): Migration {
            return migration3To4
        }

        /**
         * Uses double-checked locking. The first caller to build the instance decides whether the
         * callback is attached, and later calls ignore both context and scope.
         */
        fun getDatabase(context: Context, scope: CoroutineScope?): MsgDatabase {
            return instance ?: synchronized(this) {
                // Because synchronized and let are inline, this return leaves getDatabase itself,
                // so a thread that lost the race reuses the winner's instance.
                instance?.let { return it }
                // The trailing addMigrations(...).d() below binds only to the run result, because
                // a member call binds tighter than ?:, so each branch registers the three
                // migrations once.
                val instanceDuplicate = scope?.let {
                    Room.databaseBuilder(context.applicationContext, MsgDatabase::class.java, dbName)
                            .addCallback(MyDatabaseCallback(it)).g()
                            .addMigrations(getMigration1To2(), getMigration2To3(), getMigration3To4())
                            .d()
                } ?: run {
                    Logger.e("创建了 DB ---")
                    Room.databaseBuilder(
                            context.applicationContext,
                            MsgDatabase::class.java,
                            dbName
                    ).g()
                }
                        // 添加迁移策略
                        .addMigrations(getMigration1To2(), getMigration2To3(), getMigration3To4()).d()

                instance = instanceDuplicate
                instanceDuplicate
            }
        }
    }
}
