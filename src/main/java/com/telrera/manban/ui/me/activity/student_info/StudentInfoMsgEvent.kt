/*
 * Event object that carries a single StudentInfoMsgFlag value.
 */
package com.telrera.manban.ui.me.activity.student_info

class StudentInfoMsgEvent(val flag: StudentInfoMsgFlag)
