package com.telrera.manban.ui.me.activity.student_info

/**
 * What a StudentInfoMsgEvent asks the student-info screen to do.
 */
enum class StudentInfoMsgFlag {
    /** The student changed: reload the header and the record tabs. */
    REFRESH
}
