/*
 * An RxJava Consumer that handles each ConfirmAddBean reply on the lesson screen; the conflict
 * popup's continue button receives this consumer through ContinueDoOnClick.
 */
package com.telrera.manban.ui.student.activity.sel_stu

import com.lxj.xpopup.XPopup
import com.telrera.manban.api.bean.ConfirmAddBean
import com.telrera.manban.api.bean.TempStudents
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.mclass.popup.ConfirmAddConflictPop
import io.reactivex.functions.Consumer

class ConfirmAddConsumer(val lesson: SelStu4AddTempStuToLesson, val tempStudents: TempStudents) :
    Consumer<ConfirmAddBean> {

    /**
     * The run branch executes only when need_more_info is null, because also returns its non-null
     * receiver.
     */
    override fun accept(it: ConfirmAddBean) {

        //需要更多信息时弹出冲突确认框，否则提示成功并关闭页面
        it.need_more_info?.also {
            //有冲突
            XPopup.Builder(lesson)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(ConfirmAddConflictPop(lesson, it.title, it.content))
                .show()
                .also {
                    (it as ConfirmAddConflictPop).setBtnContinueDoOnClick(
                        ContinueDoOnClick(
                            this
                        )
                    )
                }

        } ?: run {
            ToastUtils2.showToast("增加临时上课学员成功", lesson)
            // The toast is shown before finish, using the activity as its context.
            lesson.finish()
        }
    }

}
