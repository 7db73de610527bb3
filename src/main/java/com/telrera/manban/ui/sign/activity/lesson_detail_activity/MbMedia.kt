/*
 * Represents one media item built from a locally picked file or a server attachment, with a
 * mutable upload state.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import com.luck.picture.lib.entity.LocalMedia
import com.telrera.manban.api.bean.base.Attachment

class MbMedia(
    val localMedia: LocalMedia? = null,
    var uploadState: UploadState? = null,
    val serverMedia: Attachment? = null
) {
    /**
     * Local media only; upload state starts null.
     */
    constructor(localMedia: LocalMedia) : this(localMedia, null, null)

    /**
     * Server attachment only, so local media and upload state stay null.
     */
    constructor(serverMedia: Attachment) : this(null, null, serverMedia)
}
