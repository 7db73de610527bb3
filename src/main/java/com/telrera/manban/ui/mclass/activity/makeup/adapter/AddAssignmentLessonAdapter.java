/*
 * Binds Lesson rows into three layouts, keyed by item types 1, 2 and 3, in a multi-type list.
 * convert fills the time range (struck through for suspended or cancelled lessons), the teacher,
 * course and classroom line with icon spans, and the check box from isSelected on every row. It
 * then branches by view type: type 1 gets the class name, avatar and a computed sign state; type 2
 * and finished type 3 use setCircleUI; other type 3 rows use setAppointmentUI for a colored status
 * and booked count. Holders are marked non-recyclable.
 */
package com.telrera.manban.ui.mclass.activity.makeup.adapter;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Sign;
import com.telrera.manban.ext.utils.StrikeThroughUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.common.span.CenteredImageSpan;

import java.util.List;
import java.util.Locale;

public class AddAssignmentLessonAdapter extends BaseMultiItemQuickAdapter<Lesson, BaseViewHolder> {


    /**
     * Each Lesson's getItemType value selects one of these three layouts.
     */
    public AddAssignmentLessonAdapter(List<Lesson> data) {
        super(data);
        addItemType(1, R.layout.item_lv_lesson_1v1_with_sel_assignment_lesson);
        addItemType(2, R.layout.item_lv_lesson_group_appointment_with_ok_btn_with_sel_lesson);
        addItemType(3, R.layout.item_lv_lesson_group_appointment_with_ok_btn_with_sel_assignment_lesson);
    }

    /**
     * 1对多预约才显示在线预约，其他情况都隐藏
     */
    private void setAppointmentTipVisibility(BaseViewHolder helper, Lesson item) {
        // Type 1 leaves the tip as the layout defines it, type 3 shows it, and type 2 and any
        // other type hide it. setGone here shows the view when passed true.
        switch (item.getItemType()) {
            case 1:
                break;
            case 2:
            default:
                helper.setGone(R.id.tvAppointmentTextTip, false);
                break;
            case 3:
                helper.setGone(R.id.tvAppointmentTextTip, true);
                break;
        }
    }


    /**
     * The early setGone calls are partly overridden by the last two statements. tv_status ends up
     * visible only when desc is non-empty. tv_cur_num ends up visible only when the status is
     * in_progress and the count is non-null. Example: in_progress with 3 booked shows "已约3人".
     * Callers must ensure item.mclass is non-null.
     */
    private void setAppointmentUI(BaseViewHolder helper, Lesson item) {
        if (item.suspended) {
            helper.setGone(R.id.tv_status, true);
            helper.setGone(R.id.tv_cur_num, false);
        } else {
            helper.setGone(R.id.tv_status, true);
            helper.setGone(R.id.tv_cur_num, true);
        }
        helper.setText(R.id.tv_class_name_num, item.mclass.name);

        // Stays 0 when new_appointment_status matches none of the five status keys.
        int color = 0;

        if (Lesson.AppointmentStatus.not_started.statusKey.equals(item.new_appointment_status))
            color = Lesson.AppointmentStatus.not_started.intColor;
        else if (Lesson.AppointmentStatus.in_progress.statusKey.equals(item.new_appointment_status))
            color = Lesson.AppointmentStatus.in_progress.intColor;
        else if (Lesson.AppointmentStatus.finished.statusKey.equals(item.new_appointment_status))
            color = Lesson.AppointmentStatus.finished.intColor;
        else if (Lesson.AppointmentStatus.cancelled.statusKey.equals(item.new_appointment_status))
            color = Lesson.AppointmentStatus.cancelled.intColor;
        else if (Lesson.AppointmentStatus.locking.statusKey.equals(item.new_appointment_status))
            color = Lesson.AppointmentStatus.locking.intColor;

        // Suspension overrides both the text and the status color chosen above.
        String desc = item.appointment_status_desc;
        // 已停课
        if (item.suspended) {
            color = ContextCompat.getColor(mContext, R.color.color8b8b8b);
            desc = "已停课";
        }
        // 显示对应的约课状态
        helper.setText(R.id.tv_status, desc)
                .setGone(R.id.tv_status, !TextUtils.isEmpty(desc))
                .setTextColor(R.id.tv_status, color);
        // 显示已约几人
        helper.setText(R.id.tv_cur_num, String.format(Locale.getDefault(), "已约%d人", item.appointment_student_count))
                .setGone(R.id.tv_cur_num, Lesson.AppointmentStatus.in_progress.statusKey.equals(item.new_appointment_status) && item.appointment_student_count != null);
    }


    @Override
    protected void convert(BaseViewHolder helper, Lesson item) {
        if (item == null || helper == null) return;
        // Marks this holder non-recyclable.
        helper.setIsRecyclable(false);

        setAppointmentTipVisibility(helper, item);

        setStartEndTime(helper, item);

        setTeacherCourse(helper, item);

        // Only reflects isSelected; no listener is attached to the check box here.
        CheckBox cb_select_check = helper.getView(R.id.cb_select_check);
        cb_select_check.setChecked(item.isSelected);

        // For types 1, 2 and 3, a null mclass ends binding after the time, teacher line and check box
        // are set. Type 3 with a finished appointment uses setCircleUI, and type 2 always does.
        switch (helper.getItemViewType()) {
            case 3:
                if (item.mclass == null) return;
                if (Lesson.AppointmentStatus.finished.statusKey.equals(item.new_appointment_status)) {
                    setCircleUI(helper, item);
                } else {
                    setAppointmentUI(helper, item);
                }
                break;
            case 1:
                if (item.mclass == null) return;
                helper.setText(R.id.tv_class_name_num, item.mclass.name);
                // A null student leaves the avatar as it was and skips the sign-state calculation.
                if(item.mclass.student ==null) return;
                ImageLoader2.loadAvatar(helper.getView(R.id.set_my_photo), item.mclass.student.avatar_uri, 30);
                // The sign state is computed from makeup and signed and written back into the
                // model during binding.
                item.mclass.student.signState = Sign.calculateStudentSignState(false,item.makeup,item.signed);
                break;

            case 2:
                if (item.mclass == null) return;
                setCircleUI(helper, item);
                break;
        }
    }

    // 设置 开始结束时间
    @SuppressLint("SetTextI18n")
    private void setStartEndTime(BaseViewHolder helper, Lesson item) {
        // Strike-through applies when the lesson is suspended, or when it is type 3 with a
        // cancelled status; every other case clears it. The explicit clear matters because the
        // view may still carry strike-through from an earlier bind of the same holder.
        String startTime = DateUtils.formatTimeHhMm(item.start_time);
        String endTime = DateUtils.formatTimeHhMm(item.end_time);
        TextView tvStartEndTime = helper.getView(R.id.tv_start_end_time);
        // Layouts without tv_start_end_time skip the time entirely.
        if (tvStartEndTime == null) return;
        if (item.suspended) {   // 已停课
            StrikeThroughUtils.INSTANCE.enableTextStrikeThrough(tvStartEndTime);
        } else {
            if (item.getItemType() != 3) {
                StrikeThroughUtils.INSTANCE.clearTextStrikeThrough(tvStartEndTime);
            } else {
                if (Lesson.AppointmentStatus.cancelled.statusKey.equals(item.new_appointment_status)) {// 约课状态 已取消
                    StrikeThroughUtils.INSTANCE.enableTextStrikeThrough(tvStartEndTime);
                } else if (Lesson.AppointmentStatus.in_progress.statusKey.equals(item.new_appointment_status)
                            || Lesson.AppointmentStatus.finished.statusKey.equals(item.new_appointment_status)
                            || Lesson.AppointmentStatus.not_started.statusKey.equals(item.new_appointment_status)) {
                    StrikeThroughUtils.INSTANCE.clearTextStrikeThrough(tvStartEndTime);
                } else {
                    StrikeThroughUtils.INSTANCE.clearTextStrikeThrough(tvStartEndTime);
                }
            }
        }
        tvStartEndTime.setText(startTime + "-" + endTime);
    }

    private void setTeacherCourse(BaseViewHolder helper, Lesson item) {
        TextView textView = helper.getView(R.id.tvTeacherCourse);
        if (textView == null) return;
        // One builder per TextView is cached in its tag and cleared on each bind, so segments from
        // a previous lesson never remain.
        Object tag = textView.getTag();
        SpannableStringBuilder ssb;
        if (tag == null) {
            ssb = new SpannableStringBuilder();
            textView.setTag(ssb);
        } else {
            ssb = (SpannableStringBuilder) tag;
        }

        ssb.clear();

        int teacherStart = -1;
        int teacherEnd = -1;
        // Each label is two characters plus a space. Its span covers only those two characters,
        // which the icon replaces.
        String teacher = "老师 ";
        if (!TextUtils.isEmpty(item.getTeachersNames())) {
            ssb.append(teacher).append(item.getTeachersNames());
            teacherStart = 0;
            teacherEnd = 2;
        }

        int courseStart = -1;
        int courseEnd = -1;
        String course = "课程 ";
        if (item.mclass != null && !TextUtils.isEmpty(item.mclass.course_name)) {   //课程
            if (ssb.length() > 0) {
                // A full-width space separates segments and is added only when something precedes.
                // Example: teacher "A" gives "老师 A" (length 4), then the separator makes it 5, so
                // the course span is 5 to 7.
                ssb.append("　");
            }
            courseStart = ssb.length();
            ssb.append(course).append(item.mclass.course_name);
            courseEnd = courseStart + 2;
        }

        int classroomStart = -1;
        int classroomEnd = -1;
        String classroom = "教室 ";
        if (item.classroom != null && !TextUtils.isEmpty(item.classroom.name)) {   // 教室
            if (ssb.length() > 0) {
                ssb.append("　");
            }
            classroomStart = ssb.length();
            ssb.append(classroom).append(item.classroom.name);
            classroomEnd = classroomStart + 2;
        }

        // Spans are set only after all the text is appended, so the recorded offsets still point
        // at the labels.
        if (teacherStart != -1) {  // 老师
            ssb.setSpan(new CenteredImageSpan(mContext, R.drawable.ic_teacher_w13_h14_c0c0c0),
                    teacherStart, teacherEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (courseStart != -1) { //课程
            ssb.setSpan(new CenteredImageSpan(mContext, R.drawable.ic_course_w13_h15),
                    courseStart, courseEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (classroomStart != -1) { // 教室
            ssb.setSpan(
                    new CenteredImageSpan(mContext, R.drawable.icon_class_room),
                    classroomStart, classroomEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }

        // The line is hidden when there is no teacher, course or classroom.
        if (ssb.length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(ssb);
        }
        // Child clicks on llSelViewsGroup are registered here, after the early return, so a layout
        // without tvTeacherCourse never registers them.
        helper.addOnClickListener(R.id.llSelViewsGroup);
    }

    /**
     * A suspended lesson shows tv_status with fixed text in grey, and tv_cur_num is hidden either
     * way. item.mclass must be non-null, which convert checks before calling.
     */
    private void setCircleUI(BaseViewHolder helper, Lesson item) {
        if (item.suspended) {
            helper.setGone(R.id.tv_status, true);
            helper.setGone(R.id.tv_cur_num, false);
            TextView textView = helper.getView(R.id.tv_status);
            textView.setText("已停课");
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color8b8b8b));
        } else {
            helper.setGone(R.id.tv_status, false);
            helper.setGone(R.id.tv_cur_num, false);
        }
        helper.setText(R.id.tv_class_name_num, item.mclass.name);
    }


}
