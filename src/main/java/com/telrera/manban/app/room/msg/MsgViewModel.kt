package com.telrera.manban.app.room.msg

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.telrera.manban.app.MSession
import com.telrera.manban.app.MbApplication
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking

/**
 * The stored messages for screens and RN modules. The Observable and List reads query msg_table
 * directly; insertAll/insertAllIgnore write on the calling thread (call them off the main thread),
 * update suspends.
 */
class MsgViewModel(application: Application) : AndroidViewModel(application) {

    private val msgDao: MsgDao = MsgDatabase.getDatabase(application, null).msgDao()

    private fun profileId(): Int = MSession(getApplication<Application>() as MbApplication).profileId

    fun getAllMsgsForOrg(orgId: Int): Observable<List<MsgEntry>> = msgDao.getAllMsgsForOrg(orgId)

    /** This org's messages of the signed-in user. */
    fun getAllMsgsForOrg2(orgId: Int): List<MsgEntry> = msgDao.getAllMsgsForOrg2(orgId, profileId())

    fun getUnReadMsgs(orgId: Int): Observable<List<MsgEntry>> = msgDao.getUnReadMsgs(orgId)

    fun getUnReadMsgs2(orgId: Int): List<MsgEntry> = msgDao.getUnReadMsgs2(orgId)

    fun getUnReadMsgIds(orgId: Int): Observable<List<Int>> = msgDao.getUnReadMsgIds(orgId)

    fun getMessage(msgId: Int): Observable<List<MsgEntry>> = msgDao.getMessage(msgId)

    fun getMessage2(msgId: Int): List<MsgEntry> = msgDao.getMessage2(msgId)

    fun getOrgUnReadMsgCount(): Observable<List<MsgEntry>> = msgDao.getOrgUnReadMsgCount()

    /** Inserts or replaces the entries. */
    fun insertAll(msgs: List<MsgEntry>) = runBlocking { msgDao.insertAll(msgs) }

    /** Inserts the entries not stored yet; stored ones keep their state (read or not). */
    fun insertAllIgnore(msgs: List<MsgEntry>) = runBlocking { msgDao.insertAllIgnore(msgs) }

    suspend fun update(msg: MsgEntry) = msgDao.update(msg)

    suspend fun deleteAll() = msgDao.deleteAll()
}
