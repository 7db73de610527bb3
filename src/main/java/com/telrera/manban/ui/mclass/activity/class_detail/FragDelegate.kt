/*
 * Helpers that render a class's name, title and closed notice, each reading only the MClass passed
 * in. setClassName returns a styled string that the caller must place itself, while the other two
 * write straight to the given TextView.
 */
package com.telrera.manban.ui.mclass.activity.class_detail

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.telrera.manban.R
import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.ext.utils.DateUtils

class FragDelegate {
    fun setClassName(mClass: MClass, context: Context) : SpannableStringBuilder{
        val sbMclassName = SpannableStringBuilder()
        mClass.name?.let { sbMclassName.append(it) }

        // Deleted is checked before closed, so a class that is both gets the deleted styling and
        // its suffix.
        if (mClass.deleted) {
            // 全部变为灰色，然后第二段 （已删除） 用专门的色值
            sbMclassName.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color80222222)), 0, sbMclassName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

            // The suffix starts where the name ends. Because the first span is
            // EXCLUSIVE_INCLUSIVE, it stretches over the appended text, so the suffix carries both
            // colour spans.
            val startIndex = sbMclassName.length
            sbMclassName.append("(已删除)")
            sbMclassName.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color80FF5656)), startIndex, sbMclassName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } else if (mClass.closed) {
            sbMclassName.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color80222222)), 0, sbMclassName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            // 标准 222222
            sbMclassName.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color222222)), 0, sbMclassName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        return sbMclassName
    }

    /**
     * 设置班级已结束信息。
     */
    fun setClassCloseInfo(mClass: MClass, tvCompleteInfo: TextView) {
        // Only a closed class shows the notice; otherwise the view is hidden.
        if (mClass.closed) {
            val sbCloseInfo = StringBuilder()
            // Each missing part is skipped, e.g. a class with no close time and no user shows just
            // 将班级完结.
            mClass.close_time?.let {
                sbCloseInfo.append(DateUtils.formatSeconds(it.toLong(), "yyyy年MM月dd日 HH:mm:ss"))
                sbCloseInfo.append(" ")
            }
            mClass.close_op_user?.let {
                sbCloseInfo.append(it.nameStr)
            }
            sbCloseInfo.append("将班级完结")
            tvCompleteInfo.text = sbCloseInfo.toString()
            tvCompleteInfo.visibility = View.VISIBLE
        } else {
            tvCompleteInfo.visibility = View.GONE
        }
    }

    /**
     * A null view makes this a no-op.
     */
    fun setTitle(mClass: MClass, tvTitle: TextView?) {
        tvTitle?.text = mClass.name;
    }
}
