package com.telrera.manban.ui.reactnative.modules

import com.telrera.manban.api.bean.base.Attachment

/**
 * A picture mounted on a record (ref id and type) at a position, for the RN page showing it.
 */
class RefreshMountPicture(val refId: Int?, val refType: String?, val idx: Int?, val data: Attachment?)
