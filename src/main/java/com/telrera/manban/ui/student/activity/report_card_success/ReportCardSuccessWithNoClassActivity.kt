package com.telrera.manban.ui.student.activity.report_card_success

/**
 * The report success screen itself, for a card reported without a class; the start helpers of
 * [ReportCardSuccessActivity] refuse to open it as a launch target, like the base screen.
 */
open class ReportCardSuccessWithNoClassActivity : ReportCardSuccessActivity()
