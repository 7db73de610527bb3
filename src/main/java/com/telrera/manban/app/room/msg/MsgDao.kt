/*
 * Declares the reads and writes on msg_table: inserts that keep or overwrite a row with the same
 * msg_id, a full delete, and queries by org, user, msg_id or unread status, where any status other
 * than 1 counts as unread. Observable and LiveData queries emit again after msg_table changes; the
 * List ones return once.
 */
package com.telrera.manban.app.room.msg

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Observable

/**
 * The stored messages (msg_table). MsgDao_Impl is its Room implementation.
 */
@Dao
interface MsgDao {

    /**
     * IGNORE: when the msg_id is already stored, the new row is dropped without error and the
     * stored one, status included, stays.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(msg: MsgEntry)

    /**
     * REPLACE: a stored row with the same msg_id is deleted first, so its status is overwritten by
     * the incoming entry.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(msgs: List<MsgEntry>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllIgnore(msgs: List<MsgEntry>)

    /** Writes the whole row again (insert or replace). */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(msg: MsgEntry)

    @Query("DELETE FROM msg_table")
    suspend fun deleteAll()

    @Query("SELECT * from msg_table ORDER BY msg_id DESC")
    fun getAlphabetizedWordsLiveData(): LiveData<List<MsgEntry>>

    @Query("SELECT * from msg_table WHERE status!=1 AND org_id IS :orgId")
    fun getUnReadMsgs(orgId: Int): Observable<List<MsgEntry>>

    @Query("SELECT * from msg_table WHERE status!=1 AND org_id IS :orgId")
    fun getUnReadMsgs2(orgId: Int): List<MsgEntry>

    @Query("SELECT msg_id from msg_table WHERE status!=1 AND org_id IS :orgId")
    fun getUnReadMsgIds(orgId: Int): Observable<List<Int>>

    /**
     * msg_id is the primary key, so the list has one entry, or none if the message is not stored.
     */
    @Query("SELECT * from msg_table WHERE msg_id==:msgId")
    fun getMessage(msgId: Int): Observable<List<MsgEntry>>

    @Query("SELECT * from msg_table WHERE msg_id==:msgId")
    fun getMessage2(msgId: Int): List<MsgEntry>

    @Query("SELECT * from msg_table ORDER BY create_time DESC")
    fun getAlphabetizedWordsObservable(): Observable<List<MsgEntry>>

    @Query("SELECT * from msg_table WHERE org_id IS :orgId ORDER BY msg_id DESC")
    fun getAllMsgsForOrg(orgId: Int): Observable<List<MsgEntry>>

    @Query("SELECT * from msg_table WHERE org_id IS :orgId AND user_id IS :userId ORDER BY msg_id DESC")
    fun getAllMsgsForOrg2(orgId: Int, userId: Int): List<MsgEntry>

    /**
     * One row per org that has unread messages, with their count; msg_id and status come from one
     * of that org's rows.
     */
    @Query("SELECT msg_id,org_id,status,COUNT(org_id) AS org_unread_msg_count FROM msg_table WHERE status != 1 GROUP BY org_id")
    fun getOrgUnReadMsgCount(): Observable<List<MsgEntry>>
}
