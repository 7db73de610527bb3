/*
 * Receives picture-selector results, keeps only media not already in the given selection, hands
 * them to the activity, then refreshes its buttons, upload and list.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * 构建 listener 监听, 在回调中重置已选媒体列表
 */
class SelectionResultListener(private val selectionMedias: ArrayList<LocalMedia>, private val activity: BaseAddSubActivity) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: java.util.ArrayList<LocalMedia>) {
        val newList = mutableListOf<LocalMedia>()
        // Mutates the callback's list in place; matching uses LocalMedia equality, so an empty
        // selection keeps everything.
        result.removeAll(selectionMedias)
        newList.addAll(result)

        activity.localMediasReset(newList)

        activity.initLinearLayoutMenuButtons()
        activity.asyncUploadPatch()
        activity.getRecyclerView().adapter?.notifyDataSetChanged()
    }

    override fun onCancel() {
    }
}
