package com.telrera.manban.ext.utils.picture.selector

import android.app.Activity

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper

import java.util.ArrayList

/**
 * The picker as the older screens call it (a result listener with onResult/onCancel), opened
 * through PictureSelectorHelper.
 */
object PictureHelper {

    private const val USE_REASON = "用于选择并上传图片"

    @JvmStatic
    fun openPicker(activity: Activity, selected: List<LocalMedia>, listener: OnResultCallbackListener<LocalMedia>, maxImageNum: Int, maxVideoNum: Int) {
        PictureSelectorHelper.pickMedia(activity, selected, object : com.luck.picture.lib.interfaces.OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) = listener.onResult(result ?: ArrayList())
            override fun onCancel() = listener.onCancel()
        }, USE_REASON, maxImageNum, maxVideoNum)
    }

    @JvmStatic
    fun selectPictures(activity: Activity, selected: List<LocalMedia>, listener: OnResultCallbackListener<LocalMedia>, maxImageNum: Int, maxVideoNum: Int) =
        openPicker(activity, selected, listener, maxImageNum, maxVideoNum)

    /** The file the picked item stands in, as PictureSelectorHelper.getFilePath finds it. */
    @JvmStatic
    fun getPath(localMedia: LocalMedia): String? = PictureSelectorHelper.getFilePath(localMedia)
}
