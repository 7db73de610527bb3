/*
 * Keeps student and student-update data for the current organization on the device, through a
 * StudentRepository built on the app's student database DAO. The organization id comes from the
 * JSON string stored under "cur_org" via SpUtils, parsed with Gson, and falls back to -1.
 * Inserting updates and deleting students run in viewModelScope coroutines. The other repository
 * calls run directly on the caller's thread.
 */
package com.telrera.manban.app.room.student

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.SpUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StudentViewModel(application: Application) : AndroidViewModel(application) {

    val repository: StudentRepository
    init {
        val studentDao = StudentDatabase.getDatabase(application).studentDao()
        repository = StudentRepository(studentDao)
    }

    fun insertStudentUpdate(studentUpdate: StudentUpdate) = viewModelScope.launch {
        repository.insertStudentUpdate(studentUpdate)
    }

    /**
     * Returns -1 when nothing is stored under "cur_org" or when Gson yields a null Org; otherwise
     * it returns the stored organization's id.
     */
    fun getOrgId(): Int {
        val cur_org = SpUtils(getApplication()).getString("cur_org")
        return if (cur_org != null) {
            val org = Gson().fromJson<Org>(cur_org, Org::class.java)
            org?.id ?: -1
        } else {
            -1
        }
    }

    fun getStudentUpdateByOrgId(): StudentUpdate? {
        return repository.getStudentUpdateByOrgId(getOrgId())
    }

    fun getStudentByStudentIds(studentIds: List<Int>): List<DBStudent> {
        return repository.getDBStudentByStudentIds(studentIds.toMutableList())
    }

    /**
     * Rebuilds a Student from the stored row and returns null when no row matches.
     */
    fun getStudentByStudentId(studentId: Int): Student? {
        return repository.getDBStudentByStudentId(studentId)?.let { Student(it) }
    }

    /**
     * Wraps each Student in a DBStudent and hands the whole list to the repository in one call, so
     * an empty input still reaches the repository as an empty list.
     */
    fun insertStudentList(students: List<Student>) {
        val dbStudentList: MutableList<DBStudent> = mutableListOf()
        for (student in students) {
            dbStudentList.add(DBStudent(student))
        }
        repository.insertStudentList(dbStudentList)
    }

    fun getOrgLastStudentIdByOrgId() : Int {
        return repository.getOrgLastStudentByOrgId(getOrgId())
    }

    /**
     * Returns the launched Job so the caller can wait for the delete to finish. The delete is also
     * cancelled if the view model is cleared first.
     */
    fun deleteStudentByStudentId(studentId: Int): Job {
        return viewModelScope.launch {
            repository.deleteStudentByStudentId(studentId)
        }
    }

    fun getCurrentStudentUpdateTableVersion(): String? {
        return repository.getCurrentStudentUpdateTableVersionByOrgId(getOrgId())
    }

}
