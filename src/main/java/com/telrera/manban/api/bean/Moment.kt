/*
 * Carries one classroom activity record, such as homework or its correction, with submission
 * counts, score extremes, student lists and nested related records, for passing between Android
 * components through Parceler. All fields are nullable, and the init block resets both its own and
 * inherited fields to null.
 */
package com.telrera.manban.api.bean

import com.telrera.manban.api.bean.base.Score
import com.telrera.manban.api.bean.base.Student

import java.math.BigDecimal

import org.parceler.Parcel
import org.parceler.ParcelConstructor

@Parcel(Parcel.Serialization.BEAN)
class Moment @ParcelConstructor constructor() : Interaction() {

    var comment_count: Int? = null
    var praise_count: Int? = null

    var lesson_no: Int? = null // 节/课次
    var max_score: Score? = null // 最高分
    var not_submit_count: Int? = null // 未提交的作业学生数量
    var not_submit_students: List<Student>? = null // 未提交的上课学生
    var min_score: Score? = null // 最低分
    /**
     * Moment nests Moment here and in homeworks, correction and homework, so one record can carry
     * related records as a tree.
     */
    var assignment: Moment? = null
    val button: List<String>? = null // button 代表可执行或可展示的菜单，数组中每项代表一个菜单项
    var score_count: Int? = null
    var score: BigDecimal? = null // 当前提交作业的学生的分数
    var student_score: List<Score>? = null
    var submit_count: Int? = null // 提交了作业的学生数量

    var homeworks: List<Moment>? = null
    var btnDakaAnalyseVisibility: Boolean? = null

    var correction: Moment? = null // 批改
    var homework: Moment? = null // 作业

    var not_submit_no_sign_students: List<Student>? = null

    var not_submit_signed_students: List<Student>? = null

    val daka_timetable: List<DakaTimeTable>? = null

    var cursor: Float? = null

    var timeout: Boolean? = null

    var class_name: String? = null // 班级名称（成绩单）


    /**
     * menu, submit_online and deadline come from Interaction and are cleared here along with this
     * class's own fields.
     */
    init {
        menu = null
        cursor = null
        homeworks = null
        submit_online = null
        deadline = null
        timeout = null

        comment_count = null
        praise_count = null

        lesson_no = null
        max_score = null
        not_submit_count = null
        not_submit_students = null
        min_score = null
        score_count = null
        score = null
        student_score = null
        submit_count = null
    }
}
