package com.telrera.manban.ui.common.web_view_activity

import org.parceler.Parcel

/**
 * What opens an H5 page in HybridDevelopmentActivity: the page url, its title and the page
 * parameters as a JSON string.
 */
@Parcel
class H5Params {
    @JvmField
    var url: String? = null
    @JvmField
    var title: String? = null
    @JvmField
    var params: String? = null
}
