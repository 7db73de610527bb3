/*
 * A click handler for Moment rows with an empty body, so every tap on a row is ignored.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry

/**
 * As an object, one stateless instance is shared by every caller.
 */
object ItemClickNoOp : (BaseQuickAdapter<*, *>, View, Int, ClassroomInteractionDetailEntry, Moment) -> Unit {

    override fun invoke(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, entry: ClassroomInteractionDetailEntry, moment: Moment) {

    }
}
