/*
 * Supplies the click handler for Moment rows; every call returns the shared ItemClickNoOp object,
 * so tapping a row does nothing.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry

object ItemClickFactory : () -> ((BaseQuickAdapter<*, *>, View, Int, ClassroomInteractionDetailEntry, Moment) -> Unit) {
    /**
     * The same singleton is returned each time; no new handler is created.
     */
    override fun invoke(): (BaseQuickAdapter<*, *>, View, Int, ClassroomInteractionDetailEntry, Moment) -> Unit = ItemClickNoOp
}
