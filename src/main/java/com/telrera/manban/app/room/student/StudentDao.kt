/*
 * Room data-access interface over two tables: `student` rows keyed by `id`, and one
 * `student_update` row per organisation holding a version string. Both inserts use REPLACE, so a
 * row whose primary key already exists is overwritten. Non-suspend queries run on the calling
 * thread; only the update insert and the student delete are suspend.
 */
package com.telrera.manban.app.room.student

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface StudentDao {
    /*Dbstudent table*/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertStudentList(students: MutableList<DBStudent>)

    /**
     * Matches any id in the list and sorts by the `gbk` text column ascending; ids with no row are
     * simply absent from the result.
     */
    @Query("SELECT * from student WHERE id in (:studentIds) ORDER BY gbk ASC")
    fun getDBStudentsByStudentIds(studentIds: MutableList<Int>?): MutableList<DBStudent>

    /**
     * Returns null when no student has this id.
     */
    @Query("SELECT * from student WHERE id = :studentId")
    fun getDBStudentByStudentId(studentId: Int): DBStudent?

    @Query("DELETE FROM student WHERE id = :studentId")
    suspend fun deleteStudentByStudentId(studentId: Int)

    /**
     * Descending id order with LIMIT 1 yields the highest student id stored for the organisation.
     */
    @Query("SELECT id FROM student WHERE org_id = :orgId ORDER BY id DESC LIMIT 1")
    fun getOrgLastStudentByOrgId(orgId: Int): Int

    /*update table*/
    @Query("SELECT * FROM student_update WHERE org_id = :orgId")
    fun getStudentUpdateByOrgId(orgId: Int): StudentUpdate?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStudentUpdate(studentUpdate: StudentUpdate)

    /**
     * Null when the organisation has no update row or its version is null.
     */
    @Query("SELECT version FROM student_update WHERE org_id = :orgId")
    fun getCurrentStudentUpdateTableVersionByOrgId(orgId: Int): String?


}
