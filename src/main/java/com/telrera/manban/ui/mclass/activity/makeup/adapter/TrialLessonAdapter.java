/*
 * Adapts Lesson items to a multi-type RecyclerView list. The constructor maps item types 1, 2 and
 * 3 to layouts, and convert binds each row. On every bind it sets the appointment tip, the
 * struck-through or plain time range, and an icon-labelled line of teachers, course and classroom.
 * It then branches on view type to fill the student sign state (type 1) or the group status labels
 * (types 2 and 3). Recycled views are handled by setting each view's visibility and styling
 * explicitly and by reusing a span builder kept in a view tag.
 */
package com.telrera.manban.ui.mclass.activity.makeup.adapter;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.api.bean.base.Sign;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.StrikeThroughUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.common.span.CenteredImageSpan;
import com.telrera.manban.view.CustomCircleAvatarImageView;

import java.util.List;
import java.util.Locale;

/**
 * Each bind must go through convert: the helper methods below assume a non-null lesson, and the
 * status helpers also assume a non-null mclass.
 */
public class TrialLessonAdapter extends BaseMultiItemQuickAdapter<Lesson, BaseViewHolder> {


    /**
     * Does nothing for type 1. For other types, tvAppointmentTextTip is visible only when the type
     * is 3, because setGone(id, true) shows the view.
     */
    private void setAppointmentTipVisibility(BaseViewHolder helper, Lesson item) {
        switch (item.getItemType()) {
            case 1:
                break;
            default:
                helper.setGone(R.id.tvAppointmentTextTip, item.getItemType() == 3);
                break;
        }
    }

    /**
     * Drives tv_status and tv_cur_num for type 3 appointments that are not finished. It reads
     * mclass.name directly, which relies on the null check in convert.
     */
    private void setAppointmentUI(BaseViewHolder holder, Lesson item) {
        if (item.suspended) {
            holder.setGone(R.id.tv_status, true);
            holder.setGone(R.id.tv_cur_num, false);
        } else {
            holder.setGone(R.id.tv_status, true);
            holder.setGone(R.id.tv_cur_num, true);
        }
        holder.setText(R.id.tv_class_name_num, item.mclass.name);
        // Remains 0 if the status key is none of not_started, in_progress, finished, cancelled or
        // locking.
        int colorStatus = 0;
        if (Lesson.AppointmentStatus.not_started.statusKey.equals(item.new_appointment_status)) {
            colorStatus = Lesson.AppointmentStatus.not_started.intColor;
        } else if (Lesson.AppointmentStatus.in_progress.statusKey.equals(item.new_appointment_status)) {
            colorStatus = Lesson.AppointmentStatus.in_progress.intColor;
        } else if (Lesson.AppointmentStatus.finished.statusKey.equals(item.new_appointment_status)) {
            colorStatus = Lesson.AppointmentStatus.finished.intColor;
        } else if (Lesson.AppointmentStatus.cancelled.statusKey.equals(item.new_appointment_status)) {
            colorStatus = Lesson.AppointmentStatus.cancelled.intColor;
        } else if (Lesson.AppointmentStatus.locking.statusKey.equals(item.new_appointment_status)) {
            colorStatus = Lesson.AppointmentStatus.locking.intColor;
        }

        // Suspension replaces the description and color with a fixed grey "已停课".
        String status = item.appointment_status_desc;
        if (item.suspended) {
            status = "已停课";
            colorStatus = ContextCompat.getColor(mContext, R.color.color8b8b8b);
        }
        // These chained calls decide the final visibility: an empty or null status hides
        // tv_status.
        holder.setText(R.id.tv_status, status)
                .setGone(R.id.tv_status, !TextUtils.isEmpty(status))
                .setTextColor(R.id.tv_status, colorStatus);
        // A count of 12 gives "已约12人". A null count yields "null" text, which stays hidden because
        // the visibility test below requires a non-null count.
        String curLabel = String.format(Locale.getDefault(), "已约%d人",
                item.appointment_student_count);
        // Shown only while the appointment is in_progress and a count is present.
        holder.setText(R.id.tv_cur_num, curLabel)
                .setGone(R.id.tv_cur_num,
                        Lesson.AppointmentStatus.in_progress.statusKey.equals(item.new_appointment_status)
                                && item.appointment_student_count != null);
    }

    /**
     * Hides both status views for a normal lesson. For a suspended lesson it shows tv_status with
     * grey "已停课" and hides the count. It reads mclass.name unconditionally.
     */
    private void setCircleUI(BaseViewHolder holder, Lesson item) {
        if (item.suspended) {
            holder.setGone(R.id.tv_status, true);
            holder.setGone(R.id.tv_cur_num, false);
            TextView textView = holder.getView(R.id.tv_status);
            textView.setText("已停课");
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color8b8b8b));
        } else {
            holder.setGone(R.id.tv_status, false);
            holder.setGone(R.id.tv_cur_num, false);
        }
        holder.setText(R.id.tv_class_name_num, item.mclass.name);
    }

    /**
     * Shows the start and end time joined by "-", deciding first whether the text is struck
     * through.
     */
    @SuppressLint("SetTextI18n")
    private void setStartEndTime(BaseViewHolder helper, Lesson item) {
        String start = DateUtils.formatTimeHhMm(item.start_time);
        String end = DateUtils.formatTimeHhMm(item.end_time);
        TextView view = helper.getView(R.id.tv_start_end_time);
        // Stops if this row's layout has no tv_start_end_time view.
        if (view == null) {
            return;
        }
        // A suspended lesson is always struck through, whatever its type or status.
        if (item.suspended) {
            StrikeThroughUtils.INSTANCE.enableTextStrikeThrough(view);
        } else {
            switch (item.getItemType()) {
                // For type 3, only the cancelled status adds the strike, and all other statuses
                // clear it. The else branch is needed so recycled rows lose a strike set earlier.
                case 3:
                    if (Lesson.AppointmentStatus.cancelled.statusKey.equals(item.new_appointment_status)) {
                        StrikeThroughUtils.INSTANCE.enableTextStrikeThrough(view);
                    } else if (Lesson.AppointmentStatus.in_progress.statusKey.equals(item.new_appointment_status)
                            || Lesson.AppointmentStatus.finished.statusKey.equals(item.new_appointment_status)
                            || Lesson.AppointmentStatus.not_started.statusKey.equals(item.new_appointment_status)) {
                        StrikeThroughUtils.INSTANCE.clearTextStrikeThrough(view);
                    } else {
                        StrikeThroughUtils.INSTANCE.clearTextStrikeThrough(view);
                    }
                    break;
                // Types 1 and 2 never show the strike unless suspended.
                default:
                    StrikeThroughUtils.INSTANCE.clearTextStrikeThrough(view);
                    break;
            }
        }
        view.setText(start + "-" + end);
    }

    /**
     * Writes teachers, course and classroom into tv_teacher_num as one line. A two-character label
     * starts each part, and an icon span is placed over each label.
     */
    private void setTeacherCourse(BaseViewHolder holder, Lesson item) {
        TextView view = holder.getView(R.id.tv_teacher_num);
        if (view == null) {
            return;
        }
        // Reads the builder stored in the view tag; a tag of any other type would fail the cast.
        SpannableStringBuilder sp = (SpannableStringBuilder) view.getTag();
        if (sp == null) {
            // builder is cached on the view and reused between binds
            sp = new SpannableStringBuilder();
            view.setTag(sp);
        }
        // Clears text left from the lesson previously bound to this view.
        sp.clear();
        int teacherStart = -1, teacherEnd = -1;
        if (!TextUtils.isEmpty(item.getTeachersNames())) {
            sp.append("老师 ").append(item.getTeachersNames());
            // The teacher label is always first, so its span is fixed at offsets 0 to 2.
            teacherStart = 0;
            teacherEnd = 2;
        }
        int subjectStart = -1, subjectEnd = -1;
        if (item.mclass != null && !TextUtils.isEmpty(item.mclass.course_name)) {
            if (sp.length() > 0) {
                // The full-width space is added only between parts, never at the start.
                sp.append("　");
            }
            subjectStart = sp.length();
            sp.append("课程 ").append(item.mclass.course_name);

            // For example, with only a course "C1" the line is "课程 C1", and its span covers
            // offsets 0 to 2.
            subjectEnd = subjectStart + 2;
        }
        int classRoomStart = -1, classRoomEnd = -1;
        if (item.classroom != null && !TextUtils.isEmpty(item.classroom.name)) {
            if (sp.length() > 0) {
                sp.append("　");
            }
            classRoomStart = sp.length();
            sp.append("教室 ").append(item.classroom.name);

            classRoomEnd = classRoomStart + 2;
        }
        // Spans are applied after every append because an EXCLUSIVE_INCLUSIVE span grows when text
        // is inserted at its end, which would pull the following names into the icon.
        if (teacherStart != -1) {
            sp.setSpan(new CenteredImageSpan(mContext, R.drawable.ic_teacher_w13_h14_c0c0c0),
                    teacherStart, teacherEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (subjectStart != -1) {
            sp.setSpan(new CenteredImageSpan(mContext, R.drawable.ic_course_w13_h15),
                    subjectStart, subjectEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (classRoomStart != -1) {
            sp.setSpan(new CenteredImageSpan(mContext, R.drawable.icon_class_room),
                    classRoomStart, classRoomEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // Hidden when no part has content.
        if (sp.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(sp);
        }
        // Makes tv_join_lesson and llSelViewsGroup report clicks through the adapter's item-child
        // click listener; this is registered again on each bind.
        holder.addOnClickListener(R.id.tv_join_lesson, R.id.llSelViewsGroup);
    }

    /**
     * Type 1 gets the item_lv_lesson_1v1 layout. Types 2 and 3 use the same layout, and their
     * difference lies only in which status helper convert calls.
     */
    public TrialLessonAdapter(List<Lesson> lessons) {
        super(lessons);
        addItemType(1, R.layout.item_lv_lesson_1v1);
        addItemType(2, R.layout.item_lv_lesson_group_appointment_with_ok_btn);
        addItemType(3, R.layout.item_lv_lesson_group_appointment_with_ok_btn);
    }

    @Override
    protected void convert(BaseViewHolder holder, Lesson item) {
        if (item == null || holder == null) {
            return;
        }
        // Runs before the type checks, so a row whose class or student is missing still gets its
        // tip, time and info line.
        setAppointmentTipVisibility(holder, item);
        setStartEndTime(holder, item);
        setTeacherCourse(holder, item);
        // Uses the view type recorded for the holder; the helpers above branch on
        // item.getItemType.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 1:
                MClass mclass = item.mclass;
                // Stops when the class is missing, leaving the class name and sign views
                // unchanged.
                if (mclass == null) {
                    return;
                }
                holder.setText(R.id.tv_class_name_num, mclass.name);
                final Student s = item.mclass.student;
                if (s == null) {
                    return;
                }
                ImageLoader2.loadAvatar((CustomCircleAvatarImageView) holder.getView(R.id.iv_student_icon), item.mclass.student.avatar_uri, 30);
                TextView textView = holder.getView(R.id.tv_signed);

                // Stores the computed sign state on the shared Student model each time the row
                // binds.
                s.signState = Sign.calculateStudentSignState(false, item.makeup, item.signed);
                // Suspension shows grey "已停课" in place of the sign state.
                if (item.suspended) {
                    textView.setText("已停课");
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.color8b8b8b));
                } else if (item.mclass.student.signState != null) {
                    String text = null;
                    switch (item.mclass.student.signState) {
                        case NotSigned:
                            // A non-empty tag replaces the NotSigned key and is drawn in
                            // colorff5656.
                            if (TextUtils.isEmpty(item.tag)) {
                                text = item.mclass.student.signState.getKey();
                                textView.setTextColor(ContextCompat.getColor(mContext, item.mclass.student.signState.textColorId));
                            } else {
                                text = item.tag;
                                textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorff5656));
                            }
                            break;
                        default:
                            text = item.mclass.student.signState.getKey();
                            textView.setTextColor(ContextCompat.getColor(mContext, item.mclass.student.signState.textColorId));
                            break;
                    }
                    textView.setText(text);
                }
                break;
            case 2:
                if (item.mclass == null) {
                    return;
                }
                setCircleUI(holder, item);
                break;
            case 3:
                if (item.mclass == null) {
                    return;
                }
                // A finished appointment is drawn with the circle states, which hide both labels
                // unless the lesson is suspended.
                if (Lesson.AppointmentStatus.finished.statusKey.equals(item.new_appointment_status)) {
                    setCircleUI(holder, item);
                } else {
                    setAppointmentUI(holder, item);
                }
                break;
        }
    }
}
