/*
 * Defines the Room database that keeps MsgEntry rows in msg_sys.db and hands out one shared
 * instance from the companion object. getDatabase builds that instance lazily under a lock and
 * attaches MyDatabaseCallback only when a scope is given. Both builder paths register the same
 * migration chain, which brings an older file up to version 4: MIGRATION_1_2 and MIGRATION_3_4 add
 * nullable columns, and MIGRATION_2_3 rebuilds msg_table through a temporary copy.
 */
package com.telrera.manban.app.room.msg

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.telrera.manban.api.bean.RoutingSystemExtras
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.MessageContent

import com.orhanobut.logger.Logger

import kotlinx.coroutines.CoroutineScope

/**
 * version must equal the end version of the last registered migration, 4 here; raising it without
 * adding a matching Migration to both builder chains leaves Room no path to upgrade existing
 * files.
 */
@Database(entities = arrayOf(MsgEntry::class), version = 4,exportSchema = false) //增加一个表请修改此处
@TypeConverters(
    Attachment::class,
    RoutingSystemExtras::class,
    MessageContent::class
) //增加一个类型转化
abstract class MsgDatabase : RoomDatabase() {
    /**
     * Room generates the implementation; callers reach the DAO through the instance returned by
     * getDatabase.
     */
    abstract fun msgDao(): MsgDao //增加一个 dao

    fun test() {
    }
    private class MyDatabaseCallback(
        private val scope: CoroutineScope
    ) : RoomDatabase.Callback() {
        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)

        }
        suspend fun openSub(database: MsgDatabase) {
            database.msgDao().insert(MsgEntry().test(2))
        }
    }
    companion object {
        private const val dbName = "msg_sys.db"
        /**
         * Table name spliced into the migration SQL below.
         */
        private const val msgTable = "msg_table"


        /**
         * Volatile so a thread reading INSTANCE outside the lock sees a fully assigned reference;
         * it is written only inside synchronized(this).
         */
        @Volatile
        private var INSTANCE: MsgDatabase? = null


        fun getDatabase(context: Context, scope: CoroutineScope?): MsgDatabase {
            return INSTANCE ?: synchronized(this) {
                // Second check inside the lock: a thread that waited while another built the
                // database returns that instance instead of building a second one.
                INSTANCE?.let { return it }
                // With a scope, the builder also attaches MyDatabaseCallback; without one,
                // instance stays null and the branch below builds without a callback.
                val instance = if (scope == null) null else
                    Room.databaseBuilder(
                        context.applicationContext,
                        MsgDatabase::class.java,
                        dbName
                    )
                        .addCallback(MyDatabaseCallback(scope))
                        .enableMultiInstanceInvalidation()//多进程
                        .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                        .build() //得到一个 RoomDatabase

                if (instance == null) {
                    Logger.e("创建了 DB ---")
                    val dbBuilder = Room.databaseBuilder(
                        context.applicationContext,
                        MsgDatabase::class.java, dbName
                    )
                        .enableMultiInstanceInvalidation()//多进程
                        .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                    INSTANCE = dbBuilder.build() //得到一个 RoomDatabase
                    return INSTANCE!!
                }
                INSTANCE = instance
                instance
            }
        }
        //version 1->2 增加几列
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {

            /**
             * Add sql for msgTable
             * @param database DB instance
             * @param columnName column name
             * @param columnType column type
             * @param def default value
             */
            fun addColumn(
                database: SupportSQLiteDatabase,
                columnName: String,
                columnType: String,
                def: String
            ) {
                // def is inserted as raw SQL, so NULL becomes the SQL keyword rather than a text
                // literal; e.g. jpush_msg_id gives ALTER TABLE msg_table ADD COLUMN jpush_msg_id
                // TEXT DEFAULT NULL.
                val sql = "ALTER TABLE $msgTable ADD COLUMN $columnName $columnType DEFAULT $def"
                database.execSQL(sql)
            }

            override fun migrate(database: SupportSQLiteDatabase) {
                val map = mapOf(
                    "jpush_notification_id" to "INTEGER",
                    "jpush_alert_type" to "TEXT",
                    "jpush_msg_id" to "TEXT",
                    "jpush_connection_change" to "INTEGER"
                )
                val def = "NULL"
                for ((key, type) in map) {
                    addColumn(database, key, type, def)
                }

            }


        }


        /**
         * version 2->3 通过临时表重建数据表
         */
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            // Collects the script that migrate builds before it is split into single statements.
            val stringBuffer = StringBuffer()
            // Column definitions of the version 3 table: fifteen columns in the same order as the
            // SELECT list in insertFormOldToNew. None contains a semicolon, which the split in
            // migrate relies on.
            private fun itemColumns() = """  "msg_id" INTEGER NOT NULL,
  "user_id" INTEGER DEFAULT NULL,
  "org_id" INTEGER NOT NULL,
  "status" INTEGER NOT NULL,
  "name" TEXT DEFAULT NULL,
  "msg_src" TEXT DEFAULT NULL,
  "extras" TEXT DEFAULT NULL,
  "content" TEXT DEFAULT NULL,
  "create_time" TEXT DEFAULT NULL,
  "update_time" TEXT DEFAULT NULL,
  "jpush_notification_id" INTEGER DEFAULT NULL,
  "jpush_alert_type" TEXT DEFAULT NULL,
  "jpush_msg_id" TEXT DEFAULT NULL,
  "jpush_connection_change" INTEGER DEFAULT NULL,
  "org_unread_msg_count" INTEGER DEFAULT NULL,
  PRIMARY KEY ("msg_id")
"""

            // BEGIN and COMMIT only mark the ends of the script; migrate filters both out before
            // execution.
            private fun beginTransaction() = "BEGIN TRANSACTION;"
            private fun createTable(tableName: String) = "CREATE TABLE \"" +
                        tableName + "\" ( " + itemColumns() + " );"

            private fun createTemporaryTable(tableName: String) = "CREATE TEMPORARY TABLE \"" +
                        tableName + "\" ( " + itemColumns() + " );"

            private fun dropTable(tableName: String) = "DROP TABLE $tableName;"
            // Both directions reuse this statement, so old and new tables must share the same
            // columns in order; org_unread_msg_count, which version 2 lacks, is filled with NULL.
            private fun insertFormOldToNew(oldTable: String, newTable: String) =
                        """INSERT INTO $newTable SELECT msg_id,user_id,org_id,status,name,msg_src,extras,content,create_time,update_time,jpush_notification_id,jpush_alert_type,jpush_msg_id,jpush_connection_change,NULL FROM $oldTable;"""

            private fun commit() = "COMMIT;"

            // The rows are copied to the temp table and back. Because the copy statement selects
            // NULL as its last value, org_unread_msg_count is NULL in every migrated row.
            override fun migrate(database: SupportSQLiteDatabase) {
                with(stringBuffer) {
                    // Gives msg_table_backup; as a TEMPORARY table it lives in the connection's
                    // temp schema, and the script drops it before finishing.
                    val tempTableName = "${msgTable}_backup"
                    append(beginTransaction())
                        .append(createTemporaryTable(tempTableName)) // Create temp table
                        .append(insertFormOldToNew(msgTable, tempTableName)) // Copy data to temp table
                        .append(dropTable(msgTable)) // Drop source table
                        .append(createTable(msgTable)) // Create new table
                        .append(insertFormOldToNew(tempTableName, msgTable)) // Copy data back to new table
                        .append(dropTable(tempTableName)) // Drop temp table
                        .append(commit())
                }
                // execSQL takes one statement, so the script is split on semicolons and trimmed.
                // The nine pieces (eight statements plus the empty text after the last semicolon)
                // shrink to six table statements once the empty piece, BEGIN and COMMIT are
                // removed.
                stringBuffer.toString().split(";").map { it.trim() }
                    .filter { it.isNotEmpty() && "$it;" != beginTransaction() && "$it;" != commit() }
                    .forEach { database.execSQL(it) }
            }
        }

        /**
         * Adds the two version 4 columns, both TEXT with a NULL default, one ALTER TABLE each, in
         * map order.
         */
        val MIGRATION_3_4: Migration = object : Migration(3, 4) {

            fun addColumn(
                database: SupportSQLiteDatabase,
                columnName: String,
                columnType: String,
                def: String
            ) = database.execSQL("ALTER TABLE $msgTable ADD COLUMN $columnName $columnType DEFAULT $def")

            override fun migrate(database: SupportSQLiteDatabase) {
                val newColumns = mapOf(
                    "jpush_content_type" to "TEXT",
                    "jpush_app_key" to "TEXT"
                )
                newColumns.forEach {
                    addColumn(database, it.key, it.value, "NULL")
                }
            }

        }
    }
}
