package com.telrera.manban.ui.common.web_view_activity

/**
 * The H5 page's setting for the right title button: [type] "text" or "image", and [value] the text
 * or the image's name.
 */
class TvRightSetting {
    var type: String? = null
    var value: String? = null
}
