/*
 * Stores one text draft per lesson in a local SQLite database and exposes save, remove and read
 * calls to React Native. Every call opens the database through a lazily built helper and closes it
 * in a finally block, so no connection stays open between calls. Rows are keyed by lesson id, and
 * all three methods treat id zero as no lesson.
 */
package com.telrera.manban.ui.reactnative.modules

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod

open class BatchReviewDraftDatabaseModule(reactContext: ReactApplicationContext) :
    BaseRnModule(reactContext) {

    /**
     * Created on first use, so the database file is not touched until a bridge method runs.
     */
    private val dbHelper: BatchReviewDraftDbHelper by lazy {
        BatchReviewDraftDbHelper(reactContext.applicationContext)
    }

    override fun getName(): String = "batchReviewDraftDatabaseModule"

    @ReactMethod
    fun saveDraft(draft: String?, lessonId: Int) {
        // A zero id or null or empty text returns without writing, so an empty draft never clears
        // a stored one; only removeDraft deletes a row.
        if (lessonId == 0 || draft.isNullOrEmpty()) return
        var database: SQLiteDatabase? = null
        try {
            database = dbHelper.writableDatabase
            val values = ContentValues().apply {
                put(COLUMN_LESSON_ID, lessonId)
                put(COLUMN_DRAFT, draft)
            }
            // lesson_id is the primary key, so REPLACE overwrites an existing row: saving "a" and
            // then "b" for lesson 7 leaves only "b".
            database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            database?.close()
        }
    }

    @ReactMethod
    fun removeDraft(lessonId: Int) {
        if (lessonId == 0) return
        var database: SQLiteDatabase? = null
        try {
            database = dbHelper.writableDatabase
            database.delete(TABLE_NAME, "$COLUMN_LESSON_ID = ?", arrayOf(lessonId.toString()))
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            database?.close()
        }
    }

    @ReactMethod
    fun getDraft(lessonId: Int, callback: Callback) {
        if (lessonId == 0) {
            callback.invoke("")
            return
        }
        var cursor: Cursor? = null
        var database: SQLiteDatabase? = null
        // Stays empty unless a row is read, so the single callback at the end receives an empty
        // string when there is no row, a null column or a caught exception.
        var draft = ""
        try {
            database = dbHelper.readableDatabase
            cursor = database.rawQuery(
                "SELECT * FROM $TABLE_NAME WHERE $COLUMN_LESSON_ID = ?",
                arrayOf(lessonId.toString())
            )
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(COLUMN_DRAFT)
                // getColumnIndex returns -1 for an unknown column; this check keeps -1 from
                // reaching getString.
                if (columnIndex >= 0) {
                    draft = cursor.getString(columnIndex) ?: ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
            database?.close()
        }
        callback.invoke(draft)
    }

    private class BatchReviewDraftDbHelper(context: Context) : SQLiteOpenHelper(
        context,
        DATABASE_NAME,
        null,
        DATABASE_VERSION
    ) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(CREATE_TABLE_SQL)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            if (oldVersion == newVersion) return
            // Only creates the table if it is absent, so existing rows are kept across a version
            // change.
            db.execSQL(CREATE_TABLE_SQL)
        }
    }

    private companion object {
        const val DATABASE_NAME = "manbanBatchReviewDraft.db"
        const val TABLE_NAME = "batch_review_draft"
        const val COLUMN_LESSON_ID = "lesson_id"
        const val COLUMN_DRAFT = "draft"
        const val DATABASE_VERSION = 1
        const val CREATE_TABLE_SQL = (
            "CREATE TABLE IF NOT EXISTS $TABLE_NAME ("
            + "$COLUMN_LESSON_ID INTEGER PRIMARY KEY,"
            + "$COLUMN_DRAFT varchar"
            + ");"
        )
    }
}
