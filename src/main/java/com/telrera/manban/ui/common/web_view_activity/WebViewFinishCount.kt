package com.telrera.manban.ui.common.web_view_activity

/**
 * The H5 page's request to close pages: [finish_count] H5 pages to close, and whether the current
 * one closes itself ([finish_current_page]).
 */
class WebViewFinishCount {
    var finish_count: Int? = null
    var finish_current_page: Boolean? = null
}
