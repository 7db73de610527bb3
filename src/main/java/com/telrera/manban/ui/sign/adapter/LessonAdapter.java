/*
 * Binds the lesson list, where type 1 rows show one student's avatar and sign state, and types 2
 * and 3 share a group layout. convert first runs three helpers for every type: the appointment
 * tip, the start–end time with strike-through, and a teacher/course/classroom line built with icon
 * spans. It then takes the type branch: type 1 writes the sign state, type 2 always draws the
 * sign-in circle, and type 3 draws the circle only for finished or locking appointments, otherwise
 * showing the appointment status and booked count. A suspended lesson overrides these with gray
 * "已停课" text.
 */
package com.telrera.manban.ui.sign.adapter;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Sign;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.StrikeThroughUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.common.span.CenteredImageSpan;
import com.telrera.manban.ui.common.view.SignCircle;
import com.telrera.manban.view.CustomCircleAvatarImageView;

import java.util.List;
import java.util.Locale;

public class LessonAdapter extends BaseMultiItemQuickAdapter<Lesson, BaseViewHolder> {

    public LessonAdapter(List<Lesson> data) {
        super(data);
        // Types 2 and 3 inflate the same layout and differ only in which of its views convert
        // fills.
        addItemType(1, R.layout.item_lv_lesson_1v1_lesson_list);
        addItemType(2, R.layout.item_lv_lesson_group_appointment_lesson_list);
        addItemType(3, R.layout.item_lv_lesson_group_appointment_lesson_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Lesson item) {
        if (item == null || helper == null) {
            return;
        }
        if(helper.itemView.getParent() != null){
            ((ViewGroup)helper.itemView.getParent()).removeView(helper.itemView);
        }
        // These helpers run before the switch, so the early returns below still leave the tip,
        // time and teacher line filled.
        setAppointmentTipVisibility(helper, item);
        setStartEndTime(helper, item);
        setTeacherCourse(helper, item);
        switch (helper.getItemViewType()) {
            case 1:
                // With no class, the type-specific views are left untouched.
                if (item.mclass == null) {
                    return;
                }
                helper.setText(R.id.tv_class_name_num, item.mclass.name);
                CustomCircleAvatarImageView imgAvatar = helper.getView(R.id.img_avatar);
                if (item.mclass.student != null){
                    ImageLoader2.loadAvatar(imgAvatar, item.mclass.student.avatar_uri, 30);
                }
                TextView tvSigned = helper.getView(R.id.tv_signed);
                if (item.mclass.student == null){
                    return;
                }
                // The sign state is recomputed from makeup and signed on every bind and stored
                // back on the student object, where any other reader of signState sees it.
                item.mclass.student.signState = Sign.calculateStudentSignState(false, item.makeup, item.signed);
                if (item.suspended) {
                    tvSigned.setText("已停课");
                    tvSigned.setTextColor(ContextCompat.getColor(mContext, R.color.color8b8b8b));
                } else {
                    String signState = null;
                    // A not-signed student with a tag shows the tag text in colorff5656. Without a
                    // tag, and for every other state, the row shows the state's key in its own
                    // textColorId. A null state leaves the text as it was.
                    if (item.mclass.student.signState != null) {
                        switch (item.mclass.student.signState) {
                            case NotSigned:
                                if (!TextUtils.isEmpty(item.tag)) {
                                    signState = item.tag;
                                    tvSigned.setTextColor(ContextCompat.getColor(mContext, R.color.colorff5656));
                                } else {
                                    signState = item.mclass.student.signState.getKey();
                                    tvSigned.setTextColor(ContextCompat.getColor(mContext, item.mclass.student.signState.textColorId));
                                }
                                break;
                            default:
                                signState = item.mclass.student.signState.getKey();
                                tvSigned.setTextColor(ContextCompat.getColor(mContext, item.mclass.student.signState.textColorId));
                                break;
                        }
                        tvSigned.setText(signState);
                    }
                }
                break;
            case 3:
                if (item.mclass == null) {
                    return;
                } else if (Lesson.AppointmentStatus.finished.statusKey.equals(item.new_appointment_status)
                            || Lesson.AppointmentStatus.locking.statusKey.equals(item.new_appointment_status)) {
                    setCircleUI(helper, item);
                } else {
                    setAppointmentUI(helper, item);
                }
                break;
            case 2:
                if (item.mclass == null) {
                    return;
                }
                setCircleUI(helper, item);
                break;
        }
    }

    /**
     * 是否显示约课状态尾巴
     *
     * @param helper helper
     * @param item   item
     */
    private void setAppointmentTipVisibility(BaseViewHolder helper, Lesson item) {
        // Type 1 rows are skipped because they use a different layout; in the shared group layout
        // the tip shows only for type 3.
        int itemType = item.getItemType();
        if (itemType != 1) {
            helper.setGone(R.id.tvAppointmentTextTip, itemType == 3);
        }
    }

    private void setAppointmentUI(BaseViewHolder helper, Lesson item) {
        // tv_status and tv_cur_num get their final visibility from the chained setGone calls at
        // the end, so this block settles only circle_signed, which is hidden in both branches.
        if (item.suspended) {
            helper.setGone(R.id.tv_status, true);
            helper.setGone(R.id.tv_cur_num, false);
            helper.setGone(R.id.circle_signed, false);
        } else {
            helper.setGone(R.id.tv_status, true);
            helper.setGone(R.id.tv_cur_num, true);
            helper.setGone(R.id.circle_signed, false);
        }
        helper.setText(R.id.tv_class_name_num, item.mclass.name);
        // Stays 0 when the status matches none of the five keys; as a color int, 0 is fully
        // transparent.
        int stateColor = 0;
        if (Lesson.AppointmentStatus.not_started.statusKey.equals(item.new_appointment_status)) {
            stateColor = Lesson.AppointmentStatus.not_started.intColor;
        } else if (Lesson.AppointmentStatus.in_progress.statusKey.equals(item.new_appointment_status)) {
            stateColor = Lesson.AppointmentStatus.in_progress.intColor;
        } else if (Lesson.AppointmentStatus.finished.statusKey.equals(item.new_appointment_status)) {
            stateColor = Lesson.AppointmentStatus.finished.intColor;
        } else if (Lesson.AppointmentStatus.cancelled.statusKey.equals(item.new_appointment_status)) {
            stateColor = Lesson.AppointmentStatus.cancelled.intColor;
        } else if (Lesson.AppointmentStatus.locking.statusKey.equals(item.new_appointment_status)) {
            stateColor = Lesson.AppointmentStatus.locking.intColor;
        }
        // Suspension replaces both text and color, so, for example, a cancelled but suspended
        // lesson shows gray "已停课" instead of appointment_status_desc.
        String stateStr = item.appointment_status_desc;
        if (item.suspended) {
            stateColor = ContextCompat.getColor(mContext, R.color.color8b8b8b);
            stateStr = "已停课";
        }
        helper.setText(R.id.tv_status, stateStr)
                .setGone(R.id.tv_status, !TextUtils.isEmpty(stateStr))
                .setTextColor(R.id.tv_status, stateColor);
        // The count text is always formatted but shown only for in-progress appointments with a
        // non-null count; 4 booked gives "已约4人".
        helper.setText(R.id.tv_cur_num, String.format(Locale.getDefault(), "已约%d人", item.appointment_student_count))
                .setGone(R.id.tv_cur_num, Lesson.AppointmentStatus.in_progress.statusKey.equals(item.new_appointment_status) && item.appointment_student_count != null);
    }

    private void setCircleUI(BaseViewHolder helper, Lesson item) {
        // Suspended rows hide the circle and show gray "已停课" in tv_status; all other rows show
        // only the circle.
        if (item.suspended) {
            helper.setGone(R.id.tv_status, true);
            helper.setGone(R.id.tv_cur_num, false);
            helper.setGone(R.id.circle_signed, false);
            TextView tvSignState = helper.getView(R.id.tv_status);
            tvSignState.setText("已停课");
            tvSignState.setTextColor(ContextCompat.getColor(mContext, R.color.color8b8b8b));
        } else {
            helper.setGone(R.id.tv_status, false);
            helper.setGone(R.id.tv_cur_num, false);
            helper.setGone(R.id.circle_signed, true);
        }
        helper.setText(R.id.tv_class_name_num, item.mclass.name);

        SignCircle circleSigned = helper.getView(R.id.circle_signed);

        // Each rate is count / student_count, and a zero count short-cuts to 0 so an empty lesson
        // (0/0) gives no NaN. For example, 3 signed, 1 on leave and 0 absent out of 10 gives
        // "3/10" with rates 0.3, 0.1 and 0.
        String numStr = item.signed_count + "/" + item.student_count;
        float signedRate = item.signed_count == 0 ? 0 : ((float) item.signed_count / (float) item.student_count);
        float leaveRate = item.ask_for_leave_tag_count == 0 ? 0 : ((float) item.ask_for_leave_tag_count / (float) item.student_count);
        float absentRate = item.absent_tag_count == 0 ? 0 : ((float) item.absent_tag_count / (float) item.student_count);
        circleSigned.setCenterTextAndProgress(numStr,
                signedRate,
                leaveRate,
                absentRate);
    }

    @SuppressLint("SetTextI18n")
    private void setStartEndTime(BaseViewHolder helper, Lesson item) {
        String timeStart = DateUtils.formatTimeHhMm(item.start_time);
        String timeEnd = DateUtils.formatTimeHhMm(item.end_time);
        TextView tvStartEndTime = helper.getView(R.id.tv_start_end_time);
        if (tvStartEndTime == null) {
            return;
        }
        // Strike-through is set when the lesson is suspended, or for type 3 when the appointment
        // is cancelled. Every other case clears it explicitly so a reused view does not keep the
        // line from an earlier row.
        if (item.suspended) {
            StrikeThroughUtils.INSTANCE.enableTextStrikeThrough(tvStartEndTime);
        } else {
            if (item.getItemType() != 3) {
                StrikeThroughUtils.INSTANCE.clearTextStrikeThrough(tvStartEndTime);
            } else {
                if (Lesson.AppointmentStatus.cancelled.statusKey.equals(item.new_appointment_status)) {
                    //已取消
                    StrikeThroughUtils.INSTANCE.enableTextStrikeThrough(tvStartEndTime);
                } else if (Lesson.AppointmentStatus.in_progress.statusKey.equals(item.new_appointment_status)
                        || Lesson.AppointmentStatus.finished.statusKey.equals(item.new_appointment_status)
                        || Lesson.AppointmentStatus.not_started.statusKey.equals(item.new_appointment_status)) {
                    StrikeThroughUtils.INSTANCE.clearTextStrikeThrough(tvStartEndTime);
                } else {//剩余状态
                    StrikeThroughUtils.INSTANCE.clearTextStrikeThrough(tvStartEndTime);
                }
            }
        }
        tvStartEndTime.setText(timeStart + "-" + timeEnd);
    }

    /**
     * 设置老师课程
     *
     * @param helper
     * @param item
     */
    private void setTeacherCourse(BaseViewHolder helper, Lesson item) {
        TextView tvTeacherCourse = helper.getView(R.id.tv_teacher_course);
        if (tvTeacherCourse == null) {
            return;
        }
        // The builder is cached in the view's tag and emptied of text and spans on each bind; the
        // tag of tv_teacher_course must hold nothing else, or this cast fails.
        SpannableStringBuilder builder = (SpannableStringBuilder) tvTeacherCourse.getTag();
        if (builder == null) {
            builder = new SpannableStringBuilder();
            tvTeacherCourse.setTag(builder);
        }
        builder.clear();
        builder.clearSpans();

        int teacherStartIndex = -1;
        int teacherEndIndex = -1;
        if (!TextUtils.isEmpty(item.getTeachersNames())) {
            // Each part begins with a two-character label and a space, and later gets an icon span
            // over those two label characters.
            builder.append("老师").append(" ").append(item.getTeachersNames());
            teacherStartIndex = 0;
            teacherEndIndex = teacherStartIndex + 2;
        }

        int courseStartIndex = -1;
        int courseEndIndex = -1;
        if (item.mclass != null && !TextUtils.isEmpty(item.mclass.course_name)) {
            //有老师则前面添加空白占位
            if (builder.length() > 0) {
                builder.append("　");
            }
            courseStartIndex = builder.length();
            builder.append("课程").append(" ").append(item.mclass.course_name);
            courseEndIndex = courseStartIndex + 2;
        }

        int classroomStartIndex = -1;
        int classroomEndIndex = -1;
        if (item.classroom != null && !TextUtils.isEmpty(item.classroom.name)) {
            if (builder.length() > 0) {
                builder.append("　");
            }
            classroomStartIndex = builder.length();
            String classRoomName;
            classRoomName = item.classroom.name;
            if (item.classroom.learning_station != null) {
                // When a learning station is present, its name is added in parentheses after the
                // classroom name.
                classRoomName = classRoomName + "(" + item.classroom.learning_station.getName() + ")";
            }
            builder.append("教室").append(" ").append(classRoomName);
            classroomEndIndex = classroomStartIndex + 2;
        }

        //设置span
        if (teacherStartIndex != -1) {
            CenteredImageSpan imageSpan = new CenteredImageSpan(mContext, R.drawable.ic_teacher_w13_h14_c0c0c0);
            builder.setSpan(imageSpan, teacherStartIndex, teacherEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (courseStartIndex != -1) {
            CenteredImageSpan imageSpan = new CenteredImageSpan(mContext, R.drawable.ic_course_w13_h15);
            builder.setSpan(imageSpan, courseStartIndex, courseEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (classroomStartIndex != -1) {
            CenteredImageSpan imageSpan = new CenteredImageSpan(mContext, R.drawable.icon_class_room);
            builder.setSpan(imageSpan, classroomStartIndex, classroomEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // With no teacher, course or classroom, the whole line is hidden.
        if (builder.length() == 0) {
            tvTeacherCourse.setVisibility(View.GONE);
        } else {
            tvTeacherCourse.setVisibility(View.VISIBLE);
            tvTeacherCourse.setText(builder);
        }
    }
}
