/*
 * Callback for the division-time popup that forwards the picked join time, with the captured
 * class, to the fragment's conflict check.
 */
package com.telrera.manban.ui.me.activity.sel_class_by_stu

import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.ui.mclass.activity.class_setting.entry.JoinTime
import com.telrera.manban.ui.mclass.activity.class_setting.popup.BottomSelDivisionTimePopup

internal class ItemClickLambda constructor(
    private val frag: StuSelectClassFrag,
    private val mClass: MClass
) : (BottomSelDivisionTimePopup, JoinTime?) -> Unit {

    override fun invoke(popup: BottomSelDivisionTimePopup, time: JoinTime?) {
        // A null time yields a null timestamp, and the card id is read from the fragment at click
        // time rather than captured.
        frag.checkConflict(mClass, frag.stuCardId, time?.join_timestamp)
    }
}
