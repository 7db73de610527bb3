/*
 * Thin repository where each method delegates directly to the matching `StudentDao` call. The
 * suspend methods need a coroutine; the others block on whatever thread calls them.
 */
package com.telrera.manban.app.room.student

class StudentRepository(private val studentDao: StudentDao) {

    fun insertStudentList(dbStudents: MutableList<DBStudent>) {
        studentDao.insertStudentList(dbStudents)
    }

    /**
     * Requires a non-null id list and keeps the DAO's ascending `gbk` order.
     */
    fun getDBStudentByStudentIds(studentIds: MutableList<Int>): MutableList<DBStudent> {
        return studentDao.getDBStudentsByStudentIds(studentIds)
    }

    fun getDBStudentByStudentId(studentId: Int): DBStudent? {
        return studentDao.getDBStudentByStudentId(studentId)
    }

    fun getStudentUpdateByOrgId(orgId: Int): StudentUpdate? {
        return studentDao.getStudentUpdateByOrgId(orgId)
    }

    suspend fun insertStudentUpdate(update: StudentUpdate) {
        studentDao.insertStudentUpdate(update)
    }

    /**
     * Returns the organisation's highest student id from the DAO.
     */
    fun getOrgLastStudentByOrgId(orgId: Int): Int {
        return studentDao.getOrgLastStudentByOrgId(orgId)
    }

    fun getCurrentStudentUpdateTableVersionByOrgId(orgId: Int): String? {
        return studentDao.getCurrentStudentUpdateTableVersionByOrgId(orgId)
    }

    /**
     * Deletes at most one row, since `id` is the student primary key.
     */
    suspend fun deleteStudentByStudentId(studentId: Int) {
        studentDao.deleteStudentByStudentId(studentId)
    }
}
