/*
 * Casts the given object to ReportCardSuccessActivityJustFinish and returns its runtime class; any
 * other type throws ClassCastException.
 */
package com.telrera.manban.ui.student.activity.report_card_success

internal object ReportCardSuccessActivityStartForResultJustFinishClass {
    fun get(o: Any): Class<*> {
        return (o as ReportCardSuccessActivityJustFinish).javaClass
    }
}
