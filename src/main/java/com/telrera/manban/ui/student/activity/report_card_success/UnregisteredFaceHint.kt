/*
 * A singleton function object whose invoke returns one fixed hint string, written as Unicode
 * escapes.
 */
package com.telrera.manban.ui.student.activity.report_card_success

/** 学员未注册人脸时的提示文字 */
object UnregisteredFaceHint : () -> String {
    override fun invoke(): String = "\u5b66\u5458\u6682\u672a\u6ce8\u518c\u4eba\u8138\uff0c\u70b9\u51fb\u4e3a\u5b66\u5458\u6ce8\u518c"
}
