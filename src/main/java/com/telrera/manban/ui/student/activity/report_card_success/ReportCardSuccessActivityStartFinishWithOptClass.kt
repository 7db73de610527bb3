/*
 * Casts the given object to ReportCardSuccessActivityFinishWithOpt and returns its runtime class;
 * any other type throws ClassCastException.
 */
package com.telrera.manban.ui.student.activity.report_card_success

internal object ReportCardSuccessActivityStartFinishWithOptClass {
    fun get(o: Any): Class<*> {
        return (o as ReportCardSuccessActivityFinishWithOpt).javaClass
    }
}
