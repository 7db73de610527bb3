/*
 * Holds one student-selection message: a MsgType tag, a student id and an optional student, card,
 * drawable, check state and list position, all mutable within the module.
 */
package com.telrera.manban.ui.student.activity.sel_stu

import android.graphics.drawable.Drawable
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.Student

class MessageEvent(internal var msgType: MsgType, internal var studentId: Int) {

    internal var student: Student? = null

    internal var drawable: Drawable? = null
    internal var isChecked: Boolean = false
    internal var position: Int = 0
    internal var stuCard: StudentCard? = null

    /**
     * studentId is taken from student.id, so the id and the student object agree.
     */
    constructor(msgType: MsgType, student: Student, stuCard: StudentCard) : this(msgType, student.id) {
        this.student = student
        this.stuCard = stuCard
    }

    /**
     * studentId stays 0 here, so the id is available only through the student field.
     */
    constructor(msgType: MsgType, student: Student) : this(msgType, 0) {
        this.student = student
    }

    enum class MsgType {
        nextStep,
        studentCheckForClassBind,
        studentCheckForCardBind,
        selOneOnOneStudent,
        lessonAddTempStudent,
        addStuWithCard,
        addAppointmentStu,
        selStu4ReportCardOrderDetailActivity
    }
}
