/*
 * Holds one class record as public fields, which the Parceler wrapper reads and writes directly,
 * and adds helpers that turn those fields into display text. Teachers are split by teacher_type
 * ("main" or "assistant"), type is matched against the 1v1 and group keys, lesson counts pass
 * through ViewTextUtils.trimTrailingZeros, and getTodayLessonIndex picks a lesson position by
 * date. The class also acts as a list adapter item through MultiItemEntity, and ClassType pairs a
 * type key and label with an item type number.
 */
package com.telrera.manban.api.bean.base;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.api.bean.OrgSupportCategorySetting;
import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.bean.user_old.ClassRoom;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ViewTextUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSetting;
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import org.parceler.Parcel;

/**
 * Any instance field added here must be written and read at the same position in both methods of
 * MClass$$Parcelable, or every later field will decode wrongly.
 */
@Parcel
public class MClass implements MultiItemEntity {
    public int lessons_count_of_recent_week;
    public Student student;
    public ArrayList<Student> students;
    public ArrayList<Lesson> lessons;
    public ArrayList<Teacher> teachers;
    public Integer class_count;
    public Teacher teacher;
    public int student_count;
    public int lesson_count;
    public Course course;
    public LessonUseSetting lesson_consume_setting;

    public String avatar_uri;// 班级头像的 url
    public String teacher_name;
    public String course_name;
    public User close_op_user;//关班操作者

    public boolean checked;
    public boolean closed;
    public boolean deleted;
    public boolean isSelected;

    public String remain_lesson_count;//剩余课时(剩余节数)
    public String used_lesson_count;//已排课课时(已用课时)
    public int id;
    public String name;//班级名称
    public String note;//附加说明信息
    public String type;//"1v1"
    public String org_name;//组织名
    public String header_str;
    public Long close_time;//关班时间
    public ClassRoom classroom;
    public LearningStation learning_station;
    public double sign_use_count;//每节课课时
    public Integer max_student_count;
    public Integer remain_student_count;//剩余容量

    /**
     * Builds a new list on each call and never returns null; teachers whose teacher_type is null
     * are skipped.
     */
    public ArrayList<Teacher> getMainTeachers() {
        ArrayList<Teacher> teachers0 = new ArrayList<>();
        if (!CollectionUtils.isEmpty(teachers)) {
            for (Teacher teacher : teachers) {
                if (teacher.teacher_type != null && teacher.teacher_type.equals("main")) {
                    teachers0.add(teacher);
                }
            }
        }
        return teachers0;
    }

    /**
     * Works like getMainTeachers for "assistant"; teachers with any other type appear in neither
     * list.
     */
    public ArrayList<Teacher> getAssistantTeachers() {
        ArrayList<Teacher> teachers0 = new ArrayList<>();
        if (!CollectionUtils.isEmpty(teachers)) {
            for (Teacher teacher : teachers) {
                if (teacher.teacher_type != null && teacher.teacher_type.equals("assistant")) {
                    teachers0.add(teacher);
                }
            }
        }
        return teachers0;
    }

    /**
     * A null count stays null here, whereas getUsed_lesson_count turns null into "", so callers of
     * this getter must handle null.
     */
    public String getRemain_lesson_count() {
        if (remain_lesson_count == null) {
            return null;
        } else {
            return ViewTextUtils.trimTrailingZeros(remain_lesson_count);
        }
    }

    public String getUsed_lesson_count() {
        if (used_lesson_count == null) {
            return "";
        } else {
            return ViewTextUtils.trimTrailingZeros(used_lesson_count);
        }
    }

    public String classCount() {
        if (class_count == null) {
            return "";
        } else {
            // Locale.CHINA fixes the number formatting; class_count 3 gives "3个班级".
            return String.format(Locale.CHINA, "%d个班级", class_count);
        }
    }

    //    1v1       一对一
    //    group     集体班
    public static final transient String classType_1v1_key = "1v1";
    public static final transient String classType_1v1_val = "一对一";

    public static final transient String classType_group_key = "group";
    public static final transient String classType_group_val = "集体班";

    /**
     * These numbers are reused as ClassType item types; the values 4 to 6 appear only as literals
     * in the enum.
     */
    public static final transient int CLASS_COURSE = 0;
    public static final transient int CLASS_1V1 = 1;
    public static final transient int CLASS_GROUP = 2;
    public static final transient int CLASS_APPOINTMENT_GROUP = 3;

    public static enum ClassType {
        classType1v1(classType_1v1_key, classType_1v1_val, CLASS_1V1),
        classTypeGroup(classType_group_key, classType_group_val, CLASS_GROUP),
        /**
         * Shares the "group" key with classTypeGroup, so a lookup by key alone cannot tell the two
         * apart.
         */
        classTypeGroupAppointment(classType_group_key, "约课集体班", CLASS_APPOINTMENT_GROUP),
        /**
         * An empty key marks a grouping or header entry that matches no type value.
         */
        classTypeCourseGroup("", "按班级分组", CLASS_COURSE),
        classTypeTeacherGroup("", "按教师分组", 4),
        classTypeLearningStationGroup("", "按教学点分组", 5),
        classTypeGroupHeaderByMonth("", "分组标题", 6);

        String typeKey;
        String typeDesc;
        Integer itemType;

        ClassType(String typekey, String typeDesc, Integer itemType) {
            this.typeKey = typekey;
            this.typeDesc = typeDesc;
            this.itemType = itemType;

        }

        public Integer getItemType() {
            return itemType;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public String getTypeKey() {
            return typeKey;
        }
    }

    /**
     * Being transient, this is not in the parcel wrapper, so it is null again after unparceling
     * and must be set anew.
     */
    public transient ClassType classCourseType = null;
    public OrgSupportCategorySetting support_card_categories;
    public boolean sign_notify_switch;
    public AppointmentSetting appointment_setting;
    public String sign_notify_name;
    public String sign_notify_title;
    public NotifySetting notify_setting;// 课程信息通知
    public String appointment_strategy;//约课模式的strategy
    public Boolean appointment_enable = null;//是否开启约课

    public Set<CardType> usable_card_types;//套餐的课程范围
    public boolean selected;
    public boolean isChecked;//是否选中
    public LessonUseSetting lesson_use_setting;


    /**
     * 根据 type 返回班级类型名称
     */
    public String calClassType() {
        // Switching on a null String would throw NullPointerException, hence the early return.
        if (type == null) {
            return null;
        }
        switch (type) {
            case classType_1v1_key:
                return classType_1v1_val;
            case classType_group_key:
                return classType_group_val;
            default:
                break;
        }
        // Type values other than "1v1" and "group" get no label and return null.
        return null;

    }


    public boolean is1v1() {
        // Calling equals on the constant keeps a null type from throwing; null yields false.
        return classType_1v1_key.equals(type);
    }

    public boolean isClassGroup() {
        return classType_group_key.equals(type);
    }


    /**
     * 当前班级的老师的名字
     */
    public String teacher_name() {
        return teacher_name == null ? "" : teacher_name;
    }


    /**
     * 当前班级的所有老师的名字(包含主教和助教)
     */
    public String getTeacherNames() {

        // A null list gives "", and an empty list also ends as "" through the length check below.
        if (teachers == null)
            return "";

        StringBuilder builder = new StringBuilder();
        for (Teacher teacher : teachers) {
            // Example: a resigned main teacher A followed by an active assistant B gives
            // "A(已离职)、B(助教)".
            if (teacher.resign && "main".equals(teacher.teacher_type)) {
                builder.append(teacher.name).append("(已离职)").append('、');

            } else if (teacher.resign && "assistant".equals(teacher.teacher_type)) {
                builder.append(teacher.name).append("(助教)").append("(已离职)").append('、');

            } else if ("assistant".equals(teacher.teacher_type)) {
                builder.append(teacher.name).append("(助教)").append('、');

            } else {
                // Also covers resigned teachers whose type is neither main nor assistant, and
                // teachers with a null type; these get no marker.
                builder.append(teacher.name).append('、');
            }

        }

        // Removes the trailing '、'. A builder holding only that one separator, from a single
        // teacher with an empty name, also returns "".
        if (builder.length() > 1)
            return builder.substring(0, builder.length() - 1);
        else
            return "";

    }


    @Override
    public int getItemType() {
        // The adapter item type is fixed at 1 for every instance; classCourseType has no effect on
        // it.
        return 1;
    }


    /**
     * 返回今天的排课在 lessons 中的位置，没有时返回最后一节
     */
    public int getTodayLessonIndex() {

        // -1 signals that there is no lesson to point at.
        if (lessons == null || CollectionUtils.isEmpty(lessons))
            return -1;

        for (int i = 0; i < lessons.size(); i++) {

            // Returns the first match in list order, so the answer depends on how lessons is
            // sorted.
            if (DateUtils.isTodayOrFuture(lessons.get(i).start_time)) {
                return i;
            }
        }

        // When every lesson lies before today, the last index is used; for 3 past lessons that is
        // 2.
        return lessons.size() - 1;

    }


    // 获取备注信息
    public String getCourseTeacherNote() {

        StringBuilder sb = new StringBuilder();

        String lessonHourText = "";
        String classHourText = "";

        // A non-null fee takes precedence: only one unit suffix is ever set, and if neither fee
        // nor class hour is present no unit follows the number.
        if (support_card_categories != null) {
            if (support_card_categories.getFee() != null) {
                lessonHourText = "元储值";
            } else if (support_card_categories.getClass_hour() != null) {
                classHourText = "课时";
            }
        }

        String dou = ViewTextUtils.formatDouble(sign_use_count);

        sb.append("每节课").append(dou).append(lessonHourText).append(classHourText);

        // Capacity is shown only when it is positive. With 20 and note "x" the text becomes "每节课"
        // plus the formatted count and unit, then "\t\t\t班级容量20人\n备注：x".
        if (max_student_count != null && max_student_count > 0) {
            sb.append("\t\t\t");
            sb.append("班级容量").append(max_student_count).append("人");
        }


        if (!TextUtils.isEmpty(note)) {
            sb.append("\n");
            sb.append("备注：").append(note);
        }


        return sb.toString();
    }


}
