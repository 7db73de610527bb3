/*
 * Returns the runtime class of an object cast to ReportCardSuccessActivityJustFinish, which may be
 * a subclass; other types throw ClassCastException.
 */
package com.telrera.manban.ui.student.activity.report_card_success

internal object ReportCardSuccessActivityStartJustFinishClass {
    fun get(o: Any): Class<*> {
        return (o as ReportCardSuccessActivityJustFinish).javaClass
    }
}
