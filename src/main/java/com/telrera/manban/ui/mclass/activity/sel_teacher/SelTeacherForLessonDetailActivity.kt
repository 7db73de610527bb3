/*
 * Lets the user change the teachers of one lesson and sends the change to the server. start packs
 * the lesson id, the teacher list and an optional lesson type into the intent, and getData reads
 * the id and type back. On submit, lessons of type temp, makeup or trial are changed for this
 * lesson only. Other types open a bottom menu that chooses between this lesson and all later
 * lessons of the class. Both paths end in batchTeacher.
 */
package com.telrera.manban.ui.mclass.activity.sel_teacher

import android.content.Context
import android.content.Intent

import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import org.parceler.Parcels

@Deprecated("处于弃用状态, 暂时不删除")
class SelTeacherForLessonDetailActivity : SelectTeacherActivity() {
    companion object {

        /**
         * The teacher list is wrapped with Parcels so it can travel in the intent. The type extra
         * is added only when it is non-null, so getData then reads null.
         */
        fun start(context: Context, lessonId: Int, teachers: List<Teacher>?, lessonType: String?) {
            val intent = Intent(context, SelTeacherForLessonDetailActivity::class.java)
            intent.putExtra("lesson_id", lessonId)
            intent.putExtra("teachers", Parcels.wrap(teachers))
            lessonType?.let {
                intent.putExtra("type", it)
            }
            context.startActivity(intent)
        }
    }

    private var type: String? = null
    /**
     * The service is created from the inherited retrofit on first use.
     */
    private val lessonApi by lazy { retrofit.create(LessonApi::class.java) }
    private val change_lesson_current = "current"
    private val change_lesson_after = "after"
    private val title_SelEditScrop = "选择修改范围"
    private val item_JustEditCurLesson = "只修改此课节"
    private val item_EditFollowUpLesson = "同时修改本班后续所有课节"
    /**
     * -1 is the fallback when the extra is missing, and it is sent to the server as is.
     */
    private var lessonId = -1

    private fun batchTeacher(lessonId: Int, teacherIds: String?, changeLesson: String) {
        // The request runs on the io scheduler. On success it shows a toast and closes the screen.
        // On error it hands the error to RequestUiUtils and the screen stays open.
        addDisposable(
                lessonApi.editLessonTeachers(lessonId, teacherIds, changeLesson)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            ToastUtils3.showToast("修改成功！")
                            finish()
                        }, {
                            RequestUiUtils.postErrorEvent(it)
                        })
        )
    }


    // Joins the teacher ids with commas; null when there are none.
    private fun handTeacher(teachers: ArrayList<Teacher>): String? {
        val sb = StringBuilder()
        // Example: teachers with ids 3 and 7 give "3,7", because every id after the first gets a
        // leading comma.
        if (!CollectionUtils3.isEmpty(teachers)) for (i in 0..teachers.size - 1) {
            if (i == 0)
                sb.append(teachers[i].id)
            else
                sb.append("," + teachers[i].id)
        }
        return if (sb.isEmpty()) null else sb.toString()
    }


    override fun getData() {
        super.getData()
        lessonId = intent.getIntExtra("lesson_id", -1)
        type = intent.getStringExtra("type")
    }

    private val modifyLessonDialog by lazy {
        BottomMenuDialog().apply {
            // Only the two menu labels are matched, and any other item does nothing. The teacher
            // list is read when an item is picked, not when the dialog is built.
            setOnMenuCheckedListener { _, checkedItem, _ ->
                when (checkedItem) {
                    item_JustEditCurLesson ->
                        batchTeacher(lessonId, handTeacher(teachers), change_lesson_current)
                    item_EditFollowUpLesson ->
                        batchTeacher(lessonId, handTeacher(teachers), change_lesson_after)
                }
            }
        }
    }

    override fun submit() {
        type?.also {
            // A null type or any other value falls through to the scope menu below.
            when (type) {
                "temp", "makeup", "trial" -> {
                    batchTeacher(lessonId, handTeacher(teachers), change_lesson_current)
                    return
                }
            }
        }
        // While the dialog fragment is attached, a repeated submit returns instead of showing it a
        // second time.
        if (modifyLessonDialog.isAdded) return
        modifyLessonDialog.apply {
            // The scope title string is passed twice here and is also the tag given to show.
            setArgumentsWithUpdate(arrayListOf(item_JustEditCurLesson,item_EditFollowUpLesson),
                    title_SelEditScrop,title_SelEditScrop)
        }.show(fragmentManager, title_SelEditScrop)
    }
}
