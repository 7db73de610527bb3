/*
 * Binds a sectioned list of classes, where header rows show the entry's header text and item rows
 * render the MClass each entry wraps. convert fills in the class name with an optional
 * appointment-mode icon, the seat status and the organisation name. It then calls
 * setTeacherCourse, which builds one line of teacher, course and classroom whose two-character
 * labels are drawn as icons. Item holders are made non-recyclable.
 */
package com.telrera.manban.ui.me.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ui.common.span.CenteredImageSpan

class SelClassByStuAdapter(data: MutableList<SelClassByStuEntry>?, layoutResId: Int = R.layout.item_lv_sel_class_by_stu_have_org_name, sectionHeadResId: Int = R.layout.item_lv_alphabet_group_header) : BaseSectionQuickAdapter<SelClassByStuEntry, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    /**
     * Appends each present field as label, space and value, with a full-width space between
     * fields. It records where each label sits, then covers those two characters with an icon
     * span.
     */
    private fun setTeacherCourse(helper: BaseViewHolder, mc: MClass) {
        val textView = helper.getView<TextView>(R.id.tvTeacherCourseName) ?: return
        // The builder is reused across binds of the same TextView through its tag; the first bind
        // creates and stores it.
        var spannableStringBuilder: SpannableStringBuilder? = textView.tag as SpannableStringBuilder?
        if (spannableStringBuilder == null) {
            spannableStringBuilder = SpannableStringBuilder()
            textView.tag = spannableStringBuilder
        }
        // Clearing drops both the previous text and its spans, so the offsets below are counted
        // from zero.
        spannableStringBuilder.clear()
        // 每段的两字标签区间(start to end)会被图标覆盖，-1 表示该段未显示
        val teacherIdx = mc.teacher_name?.let {
            spannableStringBuilder.append("老师 $it")
            0 to 2
        } ?: -1 to -1

        val courseIdx = mc.course_name?.let {
            // The separator is added only when an earlier segment exists. For example, teacher
            // "Li" gives length 5, the separator makes it 6, and the course label then spans 6 to
            // 8.
            if (spannableStringBuilder.isNotEmpty()) {
                spannableStringBuilder.append("　")
            }
            val start = spannableStringBuilder.length
            spannableStringBuilder.append("课程 $it")
            start to start + 2
        } ?: -1 to -1
        val roomIdx = mc.classroom?.takeIf { !TextUtils.isEmpty(it.name) }?.let {
            if (spannableStringBuilder.isNotEmpty()) {
                spannableStringBuilder.append("　")
            }
            val start = spannableStringBuilder.length
            spannableStringBuilder.append("教室 ").append(it.name)
            start to start + 2
        } ?: -1 to -1

        if (teacherIdx.first != -1) {
            spannableStringBuilder.setSpan(CenteredImageSpan(mContext, R.drawable.ic_teacher_w13_h14_c0c0c0), teacherIdx.first, teacherIdx.second, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (courseIdx.first != -1) {
            spannableStringBuilder.setSpan(CenteredImageSpan(mContext, R.drawable.ic_course_w13_h15), courseIdx.first, courseIdx.second, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (roomIdx.first != -1) {
            spannableStringBuilder.setSpan(CenteredImageSpan(mContext, R.drawable.icon_class_room), roomIdx.first, roomIdx.second, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // With no teacher, course or classroom, the line is hidden rather than left blank.
        if (spannableStringBuilder.isEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = spannableStringBuilder
        }
    }


    override fun convert(helper: BaseViewHolder, item: SelClassByStuEntry?) {

        val mc = item?.t ?: return
        // A holder marked non-recyclable is not reused by RecyclerView for another position while
        // the flag is set.
        helper.setIsRecyclable(false)


        val className = mc.name?.let { "$it " } ?: ""
        val builder = SpannableStringBuilder().apply {
            append(className)
            if (mc.appointment_enable == true) {
                val start = length
                append("集体班约课模式")
                // The icon covers all seven characters of the appended mode text; for example,
                // name "A" gives start 2 and end 9.
                val end = start + 7
                setSpan(
                        CenteredImageSpan(mContext, R.drawable.ic_class_module_appointment_h14),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_class_lesson, builder)

        val tvRule = helper.getView<TextView>(R.id.tv_class_status)
        val remainCount = mc.remain_student_count
        // Zero or negative counts show the full-class text in red, and positive counts show the
        // remaining places in grey. A null count leaves the view untouched.
        remainCount?.toInt()?.let {
            if (it <= 0) {
                tvRule.text = "班级已满"
                tvRule.setTextColor(MbApplication.getMbApplication().resources.getColor(R.color.colorThemeRed))
                tvRule.visibility = View.VISIBLE
            } else {
                tvRule.text = "剩余${it}名额"
                tvRule.setTextColor(MbApplication.getMbApplication().resources.getColor(R.color.color8b8b8b))
                tvRule.visibility = View.VISIBLE
            }
        }

  // setGone shows the view when the organisation name is non-empty and hides it otherwise.
  helper.setText(R.id.tvOrgName, mc.org_name).setGone(R.id.tvOrgName, !mc.org_name.isNullOrEmpty())


        setTeacherCourse(helper, mc)

    }

    override fun convertHead(helper: BaseViewHolder?, item: SelClassByStuEntry?) {
        item?.let {
            if (it.isHeader && helper != null) {
                helper.setText(R.id.tv_char, it.header)
            }
        }
    }


}
