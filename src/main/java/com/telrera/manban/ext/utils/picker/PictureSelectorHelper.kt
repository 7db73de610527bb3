/*
 * Opens the PictureSelector gallery from an Activity or Fragment, choosing the media mode and
 * selection limit from an optional attachment type and separate image and video allowances. Each
 * public pick method wraps its host in a selector and passes it to startPicker. startPicker sets
 * the mode, limit, preselected items, Glide engine, video duration filters and permission
 * interceptor, then calls forResult with the caller's listener. getFilePath turns a returned
 * LocalMedia into a path.
 */
package com.telrera.manban.ext.utils.picker

import android.app.Activity
import android.os.Build

import androidx.fragment.app.Fragment

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.app.picture_selector.GlideEngine
import com.telrera.manban.ext.utils.LogUtils
import com.telrera.manban.ext.utils.PermissionUtils

object PictureSelectorHelper {

    private fun pictureSelector(activity: Activity) = PictureSelector.create(activity)
    private fun pictureSelector(fragment: Fragment) = PictureSelector.create(fragment)

    private fun startPicker(
        selector: PictureSelector,
        attachmentType: String?,
        list: List<LocalMedia>,
        listener: OnResultCallbackListener<LocalMedia>,
        useReason: String,
        maxImageNum: Int,
        maxVideoNum: Int
    ) {

        // The image type and null keep maxImageNum as the limit (null then picks the mode below).
        // Video uses maxVideoNum, and any other type gets 15; for example pickMedia(..., 1, 0)
        // allows one image.
        var maxSelectNum = maxImageNum
        val maxVideoSelectNum = maxVideoNum

        if (attachmentType != null && attachmentType != Attachment.Type.image.`val`) {
            maxSelectNum = if (attachmentType == Attachment.Type.video.`val`) maxVideoSelectNum else 15
        }

        // When maxVideoNum is 0, isWithSelectVideoImage below also stops videos and images from
        // being chosen together.
        val imgOnly = maxVideoSelectNum == 0 // 是否仅仅选择图片

        // With no type given, the two allowances decide between all media, videos only and images
        // only.
        val chooseMode = when (attachmentType) {
            // Examples: limits 9 and 1 give all media with up to 9 picks; 0 and 3 give videos only
            // and the limit becomes 3; 4 and 0 give images only with up to 4.
            null -> {
                if (maxVideoSelectNum > 0 && maxSelectNum > 0)
                    SelectMimeType.ofAll()
                else if (maxVideoSelectNum > 0) {
                    maxSelectNum = maxVideoSelectNum
                    SelectMimeType.ofVideo()
                } else if (maxSelectNum > 0)
                    SelectMimeType.ofImage()
                else SelectMimeType.ofImage()
            }

            
            // For a given type the mode follows it, and any unknown type opens all media with the
            // limit of 15 set above.
            Attachment.Type.image.`val` -> SelectMimeType.ofImage()
            Attachment.Type.video.`val` -> SelectMimeType.ofVideo()
            else -> SelectMimeType.ofAll()
        }

        LogUtils.logInfo("maxImageNum:::$maxSelectNum")
        selector.apply {
            openGallery(
                chooseMode
            ) // 全部 图片 视频 音频
                .setImageEngine(GlideEngine.createGlideEngine())
                .setPermissionsInterceptListener(PermissionsIntercept(useReason))
                .setSelectedData(list)
                .setMaxSelectNum(maxSelectNum)// 最大图片选择数量
                .setMinSelectNum(0)// 最小选择数量
                .setRecordVideoMaxSecond(179)// 拍视频的时候规定的最长视频时间
                .setFilterVideoMaxSecond(300) // 视频最大限制为300秒（即5分钟）
                .setFilterVideoMinSecond(0)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isWithSelectVideoImage(!imgOnly)// 图片和视频是否可以同选
                .forResult(listener)
        }
    }

    /**
     * Built for each picker launch with the caller's reason text; hasPermissions reports every
     * permission as held, whatever is passed in.
     */
    class PermissionsIntercept(private val useReason: String) : OnPermissionsInterceptListener {
        override fun hasPermissions(fragment: Fragment?, permissionArray: Array<out String>?): Boolean = true

        // 通过这里, 控制一下是否申请权限
        override fun requestPermission(
            fragment: Fragment?,
            permissionArray: Array<out String>?,
            call: OnRequestPermissionListener?
        ) {
            // Nothing happens when the listener is null; with a fragment and permission array the
            // request goes to PermissionUtils, and the return skips the fallback below.
            call?.let {
                fragment?.let { hostFragment ->
                    permissionArray?.let { permissions ->
                        PermissionUtils.requestPermissionsWithRationale(hostFragment, permissions, useReason, it)
                        return
                    }
                }

                // Reached when the fragment or permission array is null, reporting the permissions
                // as not granted.
                it.onCall(permissionArray, false)
            }
        }
    }

    fun getFilePath(localMedia: LocalMedia): String? {

        // On API level 29 and above the sandbox copy is preferred, with realPath used when it is
        // null; older levels read realPath directly.
        return if (Build.VERSION.SDK_INT > 28)
            localMedia.sandboxPath ?: localMedia.realPath
        else
            localMedia.realPath
    }

    /**
     * No attachment type is passed, so the two limits alone decide the mode in startPicker.
     */
    fun pickMedia(
        activity: Activity,
        waitAddList: List<LocalMedia>,
        pickResult: OnResultCallbackListener<LocalMedia>,
        useReason: String,
        maxImageNum: Int,
        maxVideoNum: Int
    ) {
        val pictureSelector = pictureSelector(activity)
        startPicker(pictureSelector, null, waitAddList, pickResult, useReason, maxImageNum, maxVideoNum)
    }

    fun pickMedia(
        fragment: Fragment,
        waitAddList: List<LocalMedia>,
        pickResult: OnResultCallbackListener<LocalMedia>,
        useReason: String,
        maxImageNum: Int,
        maxVideoNum: Int
    ) {
        val pictureSelector = pictureSelector(fragment)
        startPicker(pictureSelector, null, waitAddList, pickResult, useReason, maxImageNum, maxVideoNum)
    }

    /**
     * The given type fixes the mode; the limit is maxVideoNum for video, maxImageNum for image and
     * 15 otherwise.
     */
    fun pickMediaOfType(
        activity: Activity,
        attachmentType: String,
        waitAddList: List<LocalMedia>,
        pickResult: OnResultCallbackListener<LocalMedia>,
        useReason: String,
        maxImageNum: Int,
        maxVideoNum: Int
    ) {
        val pictureSelector = pictureSelector(activity)
        startPicker(pictureSelector, attachmentType, waitAddList, pickResult, useReason, maxImageNum, maxVideoNum)
    }

    fun pickImages(
        activity: Activity,
        waitAddList: List<LocalMedia>,
        pickResult: OnResultCallbackListener<LocalMedia>,
        useReason: String
    ) {
        val pictureSelector = pictureSelector(activity)
        // The video allowance of 0 makes imgOnly true, so images and videos cannot be chosen
        // together.
        startPicker(pictureSelector, "image", waitAddList, pickResult, useReason, 1, 0)
    }
}
