/*
 * Sends each list item click to a handler on the popup, chosen by the clicked item's runtime type.
 * StudentCard clicks also branch on the popup's bind_card_before_class flag.
 */
package com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.ForTempBindClass
import com.telrera.manban.api.bean.StudentCard

class FtbItemClickAdapterListener(private val popup: Search4AddStuTo1V1ClassPopup) : Function4<BaseQuickAdapter<*, *>?, View?, Int, Any, Unit> {
    override fun invoke(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, any: Any) {
        // Items of any other type fall through both checks, so their clicks do nothing.
        if (any is ForTempBindClass) {
            popup.onItemClickForTempBindClass(adapter, view, position, any)
        } else if (any is StudentCard) {
            // The flag is read on each click, so changing it on the popup changes which
            // StudentCard handler the next click reaches.
            if (popup.bind_card_before_class) {
                popup.onItemClickForSelOneOnOneWithStuCard(adapter, view, position, any)
            } else {
                popup.onItemClickForStudentCard(adapter, view, position, any)
            }
        }
    }
}
