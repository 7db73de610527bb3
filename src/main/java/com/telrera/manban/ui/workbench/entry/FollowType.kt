package com.telrera.manban.ui.workbench.entry

/**
 * Which leads the "need follow" list (an RN page) shows: [type] is the value the page is opened
 * with.
 */
enum class FollowType(val type: String) {
    /** To follow up today. */
    TODAY("today"),
    /** Follow-up date passed. */
    OVERDUE("overdue"),
    /** About to go back to the public pool. */
    WILLRECYCLE("will_recycle")
}
