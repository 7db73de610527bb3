package com.telrera.manban.ui.reactnative.modules

import com.telrera.manban.api.bean.base.Attachment

/**
 * A picture of a moment (refId, refType) at position idx was changed natively; the JS page swaps in
 * the new attachment.
 */
class RefreshMountPicture(val refId: Int?, val refType: String?, val idx: Int?, val data: Attachment?)
