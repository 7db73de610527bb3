/*
 * A request body shared by three teacher-change calls; each factory fills only the fields its call
 * needs and leaves the others null. classSettingNewFixTeacherAndAssistant targets a class and sets
 * change_lesson. lessonDetailNewFixTeacherAndAssistant targets one lesson and sets
 * is_append_to_follows. batchFixTeacherAndAssistant targets several lessons and sets
 * change_lesson.
 */
package com.telrera.manban.ui.mclass.activity.class_setting.body

/**
 * Body for setting the main teachers and assistants of a class, a lesson or several lessons;
 * change_lesson / is_append_to_follows say whether later lessons change too.
 */
class FixTeacherPack {
    var class_id: Int? = null
    var lesson_id: Int? = null
    /**
     * Set only by batchFixTeacherAndAssistant. The single-lesson factory uses lesson_id instead.
     */
    var lesson_ids: Collection<Int>? = null
    var teacher_ids: Collection<Int>? = null
    var assistant_ids: Collection<Int>? = null
    var change_lesson: Boolean? = null
    var is_append_to_follows: Boolean? = null

    companion object {
        fun classSettingNewFixTeacherAndAssistant(classId: Int?, teacherIds: Collection<Int>?, assistantIds: Collection<Int>?, changeLesson: Boolean?) =
            FixTeacherPack().apply {
                class_id = classId
                teacher_ids = teacherIds
                assistant_ids = assistantIds
                change_lesson = changeLesson
            }

        /**
         * appendToFollows is a non-null Boolean here, so is_append_to_follows is always true or
         * false in this body.
         */
        fun lessonDetailNewFixTeacherAndAssistant(lessonId: Int?, teacherIds: Collection<Int>?, assistantIds: Collection<Int>?, appendToFollows: Boolean) =
            FixTeacherPack().apply {
                lesson_id = lessonId
                teacher_ids = teacherIds
                assistant_ids = assistantIds
                is_append_to_follows = appendToFollows
            }

        fun batchFixTeacherAndAssistant(lessonIds: Collection<Int>?, teacherIds: Collection<Int>?, assistantIds: Collection<Int>?, changeLesson: Boolean?) =
            FixTeacherPack().apply {
                lesson_ids = lessonIds
                teacher_ids = teacherIds
                assistant_ids = assistantIds
                change_lesson = changeLesson
            }
    }
}
