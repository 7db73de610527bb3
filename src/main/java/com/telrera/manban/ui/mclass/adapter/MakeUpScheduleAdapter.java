/*
 * Renders a sectioned list of makeup lessons. Header rows show a section title. Item rows show the
 * date and time range, the makeup name, a teacher and classroom line with inline icons, and a
 * signed/total count. After binding, each item row sets its dividers from its neighbours: a long
 * top divider follows a header, and a bottom divider closes each section.
 */
package com.telrera.manban.ui.mclass.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Makeup;
import com.telrera.manban.api.bean.user_old.ClassRoom;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ui.common.span.CenteredImageSpan;
import com.telrera.manban.ui.mclass.sectionEntries.MakeUpScheduleEntries;

import java.util.List;

public class MakeUpScheduleAdapter extends BaseSectionQuickAdapter<MakeUpScheduleEntries, BaseViewHolder> {
    public MakeUpScheduleAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    /**
     * Reads the rows before and after position, so a non-header row is expected never to be first.
     * An out-of-range position or a header row changes nothing.
     */
    private void dividerVisible(BaseViewHolder helper, int position) {
        if (mData.size() <= position) {
            return;
        }

        if (mData.get(position).isHeader) return;

        if (mData.get(position - 1).isHeader) {
            helper.setVisible(R.id.view_top_divider_long, true);
            helper.setVisible(R.id.view_top_divider_short, false);
        } else {
            helper.setVisible(R.id.view_top_divider_long, false);
            helper.setVisible(R.id.view_top_divider_short, true);
        }

        // The bottom divider shows on the final row, or when the next row starts a new section.
        if (mData.size() <= position + 1) {
            // 尾部
            helper.setVisible(R.id.view_bottom_divider, true);

        } else {
            if (mData.get(position + 1).isHeader) {
                helper.setVisible(R.id.view_bottom_divider, true);
            } else {
                helper.setVisible(R.id.view_bottom_divider, false);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MakeUpScheduleEntries item) {
        Makeup makeup = item.t;

        // For example, a lesson on March 5 from 09:00 to 10:30 gives "03-05(<weekday>)
        // 09:00-10:30".
        String datePart = DateUtils.formatSeconds(makeup.start_time, "MM-dd") + "(" + DateUtils.getWeekdayStr(makeup.start_time) + ") ";
        String timePart = DateUtils.formatSeconds(makeup.start_time, "HH:mm") + "-" + DateUtils.formatSeconds(makeup.end_time, "HH:mm");

        helper.setText(R.id.tv_start_end_time, datePart + timePart);

        if (TextUtils.isEmpty(makeup.makeup_name)) {
            helper.setGone(R.id.tv_make_up_students_name, false);
        } else {
            helper.setText(R.id.tv_make_up_students_name, makeup.makeup_name);
            helper.setGone(R.id.tv_make_up_students_name, true);
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();
        int teacherIndexStart = -1;
        int teacherIndexEnd = -1;
        int classroomIndexStart = -1;
        int classroomIndexEnd = -1;

        if (!TextUtils.isEmpty(makeup.getTeachersNames())) {
            teacherIndexStart = 0;
            sb.append("老师 ").append(makeup.getTeachersNames());
            // Only the two-character label "老师" (teacher) is spanned, to be drawn as an icon; the
            // space and the names stay as text.
            teacherIndexEnd = teacherIndexStart + "老师".length();
        }


        // 处理教室
        ClassRoom classRoom = makeup.classroom;
        if (classRoom != null && !TextUtils.isEmpty(classRoom.name)) {
            if (sb.length() > 0) {
                // A full-width space separates the teacher part from the classroom part. For
                // example, teacher names "AB" give "老师 AB" of length 5, the separator makes it 6,
                // and the "教室" (classroom) label then spans 6 to 8.
                sb.append("　");
            }
            classroomIndexStart = sb.length();
            sb.append("教室 ").append(makeup.classroom.name);
            classroomIndexEnd = classroomIndexStart + "教室".length();
        }

        // An image span draws its icon in place of the label characters it covers.
        if (teacherIndexStart != -1) {
            sb.setSpan(new CenteredImageSpan(mContext, R.drawable.ic_teacher_w13_h14_c0c0c0), teacherIndexStart, teacherIndexEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        if (classroomIndexStart != -1) {
            sb.setSpan(new CenteredImageSpan(mContext, R.drawable.icon_class_room), classroomIndexStart, classroomIndexEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        TextView tv = helper.getView(R.id.tv_make_up_teacher_name);
        // Clears any compound drawables so the only icons are the inline spans.
        tv.setCompoundDrawables(null, null, null, null);
        helper.setText(R.id.tv_make_up_teacher_name, sb);
        helper.setGone(R.id.tv_make_up_teacher_name, !TextUtils.isEmpty(sb));
        helper.setText(R.id.tv_statistics, makeup.signed_count + "/" + makeup.student_count);

        // Orange when everyone has signed, including 0/0; gray otherwise.
        if (makeup.student_count == makeup.signed_count) {
            helper.setTextColor(R.id.tv_statistics, 0xFFF3681B);
        } else {
            helper.setTextColor(R.id.tv_statistics, 0xFF999999);
        }

        // indexOf finds the first equal entry, so the position comes from equals rather than from
        // the holder.
        dividerVisible(helper, mData.indexOf(item));
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MakeUpScheduleEntries item) {
        helper.setText(R.id.tv_make_up_schedule_header, item.header);
    }
}
