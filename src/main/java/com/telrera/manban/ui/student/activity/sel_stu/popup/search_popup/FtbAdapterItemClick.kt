/*
 * Routes a click on a list item to the popup handler that matches the clicked item's runtime type.
 */
package com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.ForTempBindClass
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.popup.Search4AddTempStuToLessonPopupForAddTemp

/**
 * Implements the four-argument function type directly, so an instance can be passed wherever a
 * click lambda of this shape is expected.
 */
internal class FtbAdapterItemClick(private val popup: Search4AddTempStuToLessonPopupForAddTemp) : (
        BaseQuickAdapter<*, *>?,
        View?,
        Int,
        Any
) -> Unit {
    override fun invoke(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int,
        any: Any
    ) {
        // Items that are neither type are ignored, and nothing happens.
        when{
            any is ForTempBindClass -> {
                popup.onItemClickForTempBindClass(adapter,view,position,any)
            }

            any is StudentCard ->{
                popup.onItemClickForSelOneOnOneWithStuCard(adapter,view,position,any)
            }
        }
    }
}
