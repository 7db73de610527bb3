/*
 * Shows a bottom popup that asks before a student is removed and lists how many linked records go
 * with them. onCreate sets the title and click handlers, then getDataFromNet loads the counts on
 * an IO thread and builds a coloured summary on the main thread. Confirming dismisses the popup
 * and hands it to the confirm callback. The request is registered with addDisposable, and
 * onDismiss calls dispose.
 */
package com.telrera.manban.ui.me.activity.student_info

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.dialog.BottomPopupView
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class DelStuBottomPopup(context: Context, private val stuId: Int, private val confirm: (DelStuBottomPopup) -> Unit) : BottomPopupView(context) {
    private val stuApi: StudentApi by lazy { retrofit.create(StudentApi::class.java) }

    private fun getDataFromNet(){
        // The loading state stays over the layout until the completion callback stops it.
        findViewById<LibPlRelativeLayout>(R.id.plRelativeLayout).showLoadingLayout(R.id.titleGroup)
        addDisposable(stuApi.getDelStuInfo(stuId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                val sS = SpannableStringBuilder()
                // A null count adds nothing, but its label text is still appended after it. For
                // example, sign_count 3 adds "3" in colorFB5344 before its label.
                fun appendInt(integer: Int?){
                    if(integer == null){ return }
                    // Saving the old length makes the span cover only the text appended by this
                    // call.
                    val length = sS.length
                    sS.append(integer.toString())
                    sS.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorFB5344)), length, sS.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                fun appendStr(s: String){
                    val length = sS.length
                    sS.append(s)
                    sS.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color222222)), length, sS.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                appendStr("\u2022 ")
                appendInt(it.sign_count)
                appendStr("条签到记录、")
                appendInt(it.ask_for_leave_count)
                appendStr("条请假记录、")
                appendInt(it.absent_count)
                appendStr("条旷课记录、")
                appendInt(it.student_order_count)
                appendStr("条报名记录")
                findViewById<TextView>(R.id.tvDelInfo).text = sS
            },
            {
                // In RxJava an error ends the stream without onComplete, so the loading state is
                // not stopped here and the popup is closed instead.
                RequestUiUtils.postErrorEvent(it)
                dismiss()
            }, {
               RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.plRelativeLayout))
            }
        ))
    }



    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "即将抹除学员"
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // The popup is dismissed before the callback runs, and the callback receives this
            // popup.
            dismiss()
            confirm(this)
        }


        // The request starts after the handlers are set, so close and cancel already work while
        // the counts load.
        getDataFromNet()
    }

    override fun onDismiss() {
        super.onDismiss()
        dispose()
    }

    override fun getImplLayoutId() = R.layout.layout_popup_del_student
}
