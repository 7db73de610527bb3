package com.telrera.manban.ui.common.web_view_activity

/** What an H5 page asks WebActivity to do (see IntegratedOfficialAccountMsgEvent). */
enum class Method {
    /** Show or hide the share button of the title bar. */
    showShareBtn
}

/**
 * Sent (over EventBus) by IntegratedOfficialAccountJsInterface when the H5 page calls it, and
 * handled by WebActivity on the main thread.
 */
class IntegratedOfficialAccountMsgEvent(val method: Method, val show: Boolean)
