/*
 * Room database holding the student and student-update entities at schema version 3, exposed as
 * one process-wide instance. `getDatabase` builds it lazily under a lock and registers both
 * migrations, so a version-1 file is upgraded 1→2→3 in sequence. Migration 1→2 assembles CREATE
 * statements from helper methods into a buffer, and migration 2→3 runs an ALTER TABLE through the
 * database handle.
 */
package com.telrera.manban.app.room.student

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.telrera.manban.ext.utils.SpUtils

@Database(

    entities = [DBStudent::class, StudentUpdate::class],
    version = 3,
    exportSchema = false)
@TypeConverters(StudentDatabaseTypeConverters::class)
abstract class StudentDatabase : RoomDatabase() {
    /**
     * Room generates the implementation of this accessor.
     */
    abstract fun studentDao(): com.telrera.manban.app.room.student.StudentDao

    companion object {
        /**
         * Volatile lets the unlocked read in `getDatabase` see an instance fully published by
         * another thread.
         */
        @Volatile
        private var INSTANCE: StudentDatabase? = null
        fun getDatabase(context: Context): StudentDatabase {
            // if the INSTANCE is not null, then return it,
            // if it is, then create the database
            return INSTANCE ?: synchronized(this) {
                // Second check inside the lock: a thread that lost the race returns the instance
                // the winner built instead of building another.
                INSTANCE?.let { return it }
                SpUtils.getInstance(context).getString("env_value")
                // The application context keeps the singleton from holding an Activity.
                // Main-thread queries permit the blocking DAO calls on the UI thread, and
                // multi-instance invalidation propagates table changes to instances in other
                // processes.
                INSTANCE = Room.databaseBuilder(
                    context.applicationContext,
                    StudentDatabase::class.java,
                    "manbanStudent.db"
                )
                    .allowMainThreadQueries()
                    .enableMultiInstanceInvalidation()
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .build()
                // Assigned just above inside the same lock, so it is non-null here.
                INSTANCE!!
            }
        }

        /**
         * Matches the `student` table that the DAO queries and that migration 2→3 alters.
         */
        private val studentTable = "student"
        private val studentUpdateTable = "studentUpdate"
        val MIGRATION_1_2 = object : Migration(1, 2) {
            // A field of the migration object, so text keeps accumulating if `migrate` is called
            // more than once.
            val stringBuffer = StringBuffer()

            private fun createStudentTable(tableName: String): String {
                // IF NOT EXISTS leaves an existing table untouched, and the table name is
                // double-quoted.
                return "CREATE TABLE IF NOT EXISTS \"$tableName\" ( ${studentTableItemColumns()} );"
            }

            private fun createStudentUpdateTable(tableName: String): String {
                return "CREATE TABLE IF NOT EXISTS \"$tableName\" ( ${studentUpdateTableItemColumns()} );"
            }

            private fun dropTable(tableName: String): String {
                return "DROP TABLE $tableName;"
            }

            private fun beginTransaction(): String {
                return "BEGIN TRANSACTION;"
            }

            private fun commit(): String {
                return "COMMIT;"
            }

            // `id` is the primary key. Integer columns are NOT NULL and text columns default to
            // null. There is no `birthday` column; migration 2→3 adds it.
            private fun studentTableItemColumns(): String {
                return """  "id" INTEGER NOT NULL,
  "org_id" INTEGER NOT NULL,
  "name" TEXT DEFAULT NULL,
  "pinyin_name" TEXT DEFAULT NULL,
  "avatar_uri" TEXT DEFAULT NULL,
  "default_mobile" TEXT DEFAULT NULL,
  "age" INTEGER NOT NULL,
  "age_desc" TEXT DEFAULT NULL,
  "bind_wechat" INTEGER NOT NULL,
  "new_status" TEXT DEFAULT NULL,
  "sex" TEXT DEFAULT NULL,
  "tags" TEXT DEFAULT NULL,
  "school" TEXT DEFAULT NULL,
  "grade" TEXT DEFAULT NULL,
  "gbk" TEXT DEFAULT NULL,
  PRIMARY KEY ("id")
"""
            }
            private fun studentUpdateTableItemColumns(): String {
                // `org_id` is the primary key, giving one update row per organisation.
                return """  "org_id" INTEGER NOT NULL,
  "version" TEXT DEFAULT NULL,
  "update_ts" INTEGER NOT NULL,
  "is_finish" INTEGER NOT NULL,
  PRIMARY KEY ("org_id")
"""
            }

            // Only builds the SQL text; nothing is executed on the database
            override fun migrate(database: SupportSQLiteDatabase) {
                // Order builds a single script: BEGIN, the student table, the update table, then
                // COMMIT.
                stringBuffer.append(beginTransaction())
                    .append(createStudentTable(studentTable))
                    .append(createStudentUpdateTable(studentUpdateTable))
                    .append(commit())
            }
        }

        val MIGRATION_2_3 = object : Migration(2, 3) {
            // Adds a nullable `birthday` text column, so existing rows read null. SQLite rejects
            // ADD COLUMN if the column already exists.
            override fun migrate(database: SupportSQLiteDatabase) {
                //添加生日字段
                database.execSQL(
                    "ALTER TABLE ".plus(
                        studentTable
                    ).plus(" ADD COLUMN birthday TEXT DEFAULT null")
                )
            }
        }

    }
}
