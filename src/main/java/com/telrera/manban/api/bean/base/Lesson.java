/*
 * Holds one lesson as sent by the server, including its time, class, teachers, students, sign-in
 * results and appointment state, and turns those fields into display text for lists and detail
 * screens. It is parceled field by field through Lesson$$Parcelable, and its getItemType chooses
 * the list row layout. Most helpers read the raw fields directly, so teachers, students, mclass
 * and the time strings must be set before the helpers that use them are called. AppointmentStatus
 * pairs each appointment state key with its label and colour resources.
 */
package com.telrera.manban.api.bean.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.OrgSupportCategorySetting;
import com.telrera.manban.api.bean.user_old.ClassRoom;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ViewTextUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import org.parceler.Parcel;

/**
 * Parceler copies every non-static field. A new field therefore has to be added to both write and
 * read in Lesson$$Parcelable at the same position.
 */
@Parcel
public class Lesson implements MultiItemEntity {
    public String appointment_status;
    public Set<String> deny;
  public int id;
  public String date;
  public int absent_tag_count;
  public int activity_count;
  public String appointment_status_desc;
  public Integer appointment_student_count;
  public String area_type;
  public int ask_for_leave_tag_count;
  public String class_name;
  public ClassRoom classroom;
  public String color;
  public String content;
  public boolean have_makeup_origins;
  public boolean suspended;

  public String end_time;
  public String end_time_str;
  public String start_time;
  public String start_time_str;
  public Sign sign;
  public String suspended_reason;
  public String tag;
  /**
   * -1 is the value before anything is set. notify_times() prints it as given, so an unset lesson
   * reads "已发-1次提醒".
   */
  public int notify_times = -1;

  public String handwrite_image_uri; // 签到图片url

  public ArrayList<Makeup> makeups;
  public ArrayList<Student> students;
  public ArrayList<Teacher> teachers;
  public ArrayList<String> menu;

  public double sign_use_count;
  public String sign_note;
  public boolean signed;

  public boolean substitute;
  public OrgSupportCategorySetting support_card_categories;
  public double used_count;
  public int will_join_count;
  public int signed_count;
  public int stream_id;
  public int student_count;

  public String lesson_no;
  public String name;
  public String topic;
  public String type;
  public String teacher_name;

  public String lesson_time_notify_name;
  public String lesson_time_notify_title;
  public String org_name;
  public String lesson_time_change_notify_title;
  public String lesson_time_change_notify_name;

  public String lesson_stop_notify_name;
  public String lesson_stop_notify_title;
  public String temp_shift_desc;

  public Boolean show_teacher_assistant;

  /**
   * The JSON key is the Java keyword class, so it maps onto mclass.
   */
  @SerializedName("class")
  public MClass mclass;
  public OperateUser op_user;

  public Lesson lesson;

  public String new_appointment_status;

  public Student student;
  public Set<Integer> studentIds;

  public Makeup makeup;
  public boolean isCheckAllStudentInLesson = true;
  public boolean isSelected = false;

  public boolean add_assignment_hide_del = false; // 是否从添加课后作业来, 隐藏删除按钮



  public boolean hasTag() {
    return !TextUtils.isEmpty(tag);
  }

  public boolean hasNote() {
    return !TextUtils.isEmpty(sign_note);
  }

  /**
   * Formats the reminder count into the "sent N reminders" text using the CHINA locale, so digits
   * are not localized.
   */
  public String notify_times() {
    return String.format(Locale.CHINA, "已发%d次提醒", notify_times);
  }

  public boolean hasAnySigned() {
    for (Student aStudent : students) {
      if (aStudent.signed) {
        return true;
      }
    }
    return false;
  }

  /**
   * The total comes from the size of the students list, not from student_count, while the signed
   * number is the server's signed_count. For example, 3 students with signed_count 2 give
   * "共3名，签到2名".
   */
  public String getStudentSignedCount() {
    return String.format(Locale.CHINA, "共%d名，签到%d名", studentCount(), signed_count);
  }

  public boolean isHandWriteSign() {
    return !TextUtils.isEmpty(this.handwrite_image_uri);
  }

  /**
   * Null and empty lists both count as 0.
   */
  private int studentCount() {
    return CollectionUtils.isEmpty(students) ? 0 : students.size();
  }

  /**
   * Keeps students that are neither signed nor attached to a makeup. A student with a makeup set
   * is left out even when unsigned.
   */
  public ArrayList<Student> getNotSignedStudents() {
    ArrayList<Student> notSignedStudentArr = new ArrayList<>();
    for (Student student : students) {
      if (!student.signed && student.makeup == null) {
        notSignedStudentArr.add(student);
      }
    }
    return notSignedStudentArr;
  }

  public String tag() {
    return TextUtils.isEmpty(tag) ? "" : tag;
  }

  /**
   * Returns "" only when the lesson is not signed and used_count is negative. Otherwise it returns
   * a minus sign followed by the trimmed used_count text.
   */
  public String usedCount() {
    return (signed || used_count >= 0) ? "-" + ViewTextUtils.trimTrailingZeros(String.valueOf(used_count)) : "";
  }

  public String teacher_name() {
    return teacher_name == null ? "" : teacher_name;
  }

  /**
   * Returns row type 1 for a one-to-one class, 2 when there is no new appointment status, and 3
   * otherwise. The class type is checked first, so a 1v1 lesson with an appointment status is
   * still 1. This needs mclass to be non-null.
   */
  @Override
  public int getItemType() {
    if ("1v1".equals(mclass.type)) {
      return 1;
    }
    if (new_appointment_status == null) {
      return 2;
    }
    return 3;
  }

  public String getSignClassRoom() {
    return classroom != null ? classroom.name : "";
  }

  /**
   * Picks the unit from the class's card categories first, with class hours before fee, then falls
   * back to this lesson's own categories. For example, a class whose categories have a class_hour
   * and sign_use_count 2.0 gives the class-hour unit after trimming. When mclass is set but has
   * neither, the lesson's categories are used and their getCount must also be non-null.
   */
  public String getSignUsedCount() {
    if (mclass != null && mclass.support_card_categories != null && mclass.support_card_categories.getClass_hour() != null) {
      return ViewTextUtils.trimTrailingZeros(String.valueOf(sign_use_count)) + "课时";
    } else if (mclass != null && mclass.support_card_categories != null && mclass.support_card_categories.getFee() != null) {
      return ViewTextUtils.trimTrailingZeros(String.valueOf(sign_use_count)) + "元";
    } else if (mclass == null) {
      if (support_card_categories != null && support_card_categories.getClass_hour() != null) {
        return ViewTextUtils.trimTrailingZeros(String.valueOf(sign_use_count)) + "课时";
      } else if (support_card_categories != null && support_card_categories.getFee() != null) {
        return ViewTextUtils.trimTrailingZeros(String.valueOf(sign_use_count)) + "元";
      }
      return "";
    }

    if (support_card_categories != null && support_card_categories.getClass_hour() != null && support_card_categories.getClass_hour().getCount() != null) {
      return ViewTextUtils.trimTrailingZeros(String.valueOf(sign_use_count)) + "课时";
    } else if (support_card_categories != null && support_card_categories.getFee() != null && support_card_categories.getFee().getCount() != null) {
      return ViewTextUtils.trimTrailingZeros(String.valueOf(sign_use_count)) + "元";
    }
    return "";
  }

  public String getTeacherAndCount() {
    // Removes every "老师：" label from the teacher list, then joins the teacher list, the classroom
    // and the usage with two spaces each. The separators stay even when a part is empty.
    return getTeacher().replace("老师：", "").concat("  ").concat(getSignClassRoom()).concat("  ").concat(getSignUsedCount());
  }

  public String getStartTimeYmD() {
    // Keeps the text before the first space, which is the date part of start_time_str. It needs
    // start_time_str to be non-null.
    return start_time_str.split(" ")[0];
  }

  public String getStartEndMdLessonNo() {
    return String.format("%s(%s)", getStartEndTime_MdWHm(), lesson_no_str());
  }

  public String getStartEndyMdLessonNo() {
    return String.format("%s(%s)", getStartEndTime_yMdWHm(), lesson_no_str());
  }

  @SuppressLint("DefaultLocale")
  public String lesson_no_str() {
    return String.format("第%s节", lesson_no);
  }

  public boolean isMakeup() {
    return "makeup".equals(type);
  }

  public boolean isNoSign() {
    return signed_count == 0;
  }

  public boolean hasStarted(){
    return DateUtils.isPast(start_time);
  }

  public boolean is1v1Signed() {
    return mclass.is1v1() && signed_count > 0;
  }

  /**
   * These are the values type may hold. isMakeup compares against the same literal as
   * lessonType_makeup.
   */
  public static final transient String lessonType_normal = "normal";
  public static final transient String lessonType_makeup = "makeup";
  public static final transient String lessonType_temp = "temp";
  public static final transient String lessonType_trial = "trial";

  public String temp_desc;

  @Nullable
  public String getTopicContent() {
    StringBuilder sb = new StringBuilder();
    // When only topic is set, the result ends in a newline, because the separator is added before
    // content is checked.
    if (!TextUtils.isEmpty(topic)) sb.append("课节名：").append(topic);
    if (sb.length() > 0) sb.append("\n");
    if (!TextUtils.isEmpty(content)) sb.append("上课内容：").append(content);
    if (sb.length() > 0) return sb.toString();
    return null;
  }


  /**
   * Each constant carries the server key, a display label, a parsed ARGB colour, a colour
   * resource, a row background drawable, and a text colour as both a resource and a parsed int.
   */
  public enum AppointmentStatus {
    not_started("not_started", "约课未开始", Color.parseColor("#FF9D9E9E"), R.color.color9d9e9e, R.drawable.shape_bg_f9f9f9_corner_10dp_select, R.color.color8b8b8b, Color.parseColor("#8B8B8B")),
    in_progress("in_progress", "约课中", Color.parseColor("#FFFF6C00"), R.color.colorFF6C00, R.drawable.shape_bg_fff3ed_corner_10dp_select, R.color.colorFF8A4F, Color.parseColor("#FF8A4F")),
    finished("finished", "约课已截止", Color.parseColor("#FF4285F4"), R.color.color4285F4, R.drawable.shape_bg_ecf3fe_corner_10dp_select, R.color.color4285F4, Color.parseColor("#4285F4")),
    locking("locking", "约课锁定中", Color.parseColor("#FF4285F4"), R.color.color4285F4, R.drawable.shape_bg_ecf3fe_corner_10dp_select, R.color.color4285F4, Color.parseColor("#4285F4")),
    cancelled("cancelled", "约课取消", Color.parseColor("#FF8B8B8B"), R.color.color8b8b8b, R.drawable.shape_bg_f9f9f9_corner_10dp_select, R.color.color8b8b8b, Color.parseColor("#8B8B8B")),
    ;

    public String statusKey, statusVal;
    public int intColor, resColor;
    public int rvItemBg, rvItemTvColorSrc, rvItemTvColor;

    AppointmentStatus(String statusKey, String statusVal, int intColor, int resColor, int rvItemBg, int rvItemTvColorSrc,
                      int rvItemTvColor) {
      this.statusKey = statusKey;
      this.statusVal = statusVal;
      this.intColor = intColor;
      this.resColor = resColor;
      this.rvItemBg = rvItemBg;
      this.rvItemTvColorSrc = rvItemTvColorSrc;
      this.rvItemTvColor = rvItemTvColor;
    }
  }

  /**
   * Returns "" when teachers is null or empty. Otherwise it returns the label followed by
   * assistant names. With teachers present but no assistants, only the "老师：" label remains.
   */
  public String getAssistantTeacher() {
    StringBuilder sb = new StringBuilder();
    if (!CollectionUtils.isEmpty(teachers)) {
      sb.append("老师：");
      for (int i = 0; i < teachers.size(); i++) {
        if (teachers.get(i).teacher_type.equals("assistant")) {
          // The separator goes in only once something follows the label, which is checked by
          // comparing against the label's length. For example, two assistants A and B give
          // "老师：A、B".
          if (sb.length() > "老师：".length()) sb.append('、');
          sb.append(teachers.get(i).name);
        }
      }
    }
    return sb.toString();
  }

  public String getMainTeacher() {
    StringBuilder sb = new StringBuilder();
    if (!CollectionUtils.isEmpty(teachers)) {
      sb.append("老师：");
      for (int i = 0; i < teachers.size(); i++) {
        if (teachers.get(i).teacher_type.equals("main")) {
          if (sb.length() > "老师：".length()) sb.append('、');
          sb.append(teachers.get(i).name);
        }
      }
    }
    return sb.toString();
  }

  /**
   * Unlike the filtered variants, this lists every teacher in list order, with separators based on
   * the index.
   */
  public String getTeacher() {
    StringBuilder sb = new StringBuilder();
    if (!CollectionUtils.isEmpty(teachers)) {
      sb.append("老师：");
      for (int i = 0; i < teachers.size(); i++) {
        if (i != 0) sb.append('、');
        sb.append(teachers.get(i).name);
      }
    }
    return sb.toString();
  }

  /**
   * This is the same join as getTeacher but without the label.
   */
  public String getTeachersNames() {
    StringBuilder sb = new StringBuilder();
    if (!CollectionUtils.isEmpty(teachers)) {
      for (int i = 0; i < teachers.size(); i++) {

        if (i != 0) sb.append('、');
        sb.append(teachers.get(i).name);
      }
    }
    return sb.toString();
  }

  /**
   * Joins assistant ids with commas and no label, for example "3,7", and returns "" when there are
   * none.
   */
  public String getAssistantTeacherIds() {
    StringBuilder sb = new StringBuilder();
    if (!CollectionUtils.isEmpty(teachers)) {
      for (int i = 0; i < teachers.size(); i++) {
        if (teachers.get(i).teacher_type.equals("assistant")) {
          if (sb.length() > 0) sb.append(',');
          sb.append(teachers.get(i).id);
        }
      }
    }
    return sb.toString();
  }

  public String getMainTeacherIds() {
    StringBuilder sb = new StringBuilder();
    if (!CollectionUtils.isEmpty(teachers)) {
      for (int i = 0; i < teachers.size(); i++) {
        if (teachers.get(i).teacher_type.equals("main")) {
          if (sb.length() > 0) sb.append(',');
          sb.append(teachers.get(i).id);
        }
      }
    }
    return sb.toString();
  }

  /**
   * getmdWeek ends with a space, so this yields the date and weekday followed by the start and end
   * times with no extra separator.
   */
  private String getStartEndTime_MdWHm() {
    return getmdWeek() + getstart_end_hm();
  }

  public String getStartEndTime_yMdWHm() {
    return getyMdWeek() + getstart_end_hm();
  }

  public String getmdWeek() {
    return String.format("%s(%s) ", DateUtils.formatMonthDay(start_time), DateUtils.getWeekdayStr(start_time));
  }


  public String getyMdWeek() {
    return String.format("%s(%s) ", DateUtils.formatChineseDate(start_time), DateUtils.getWeekdayStr(start_time));
  }

  public String getstart_end_hm() {
    return String.format("%s - %s", DateUtils.formatTimeHhMm(start_time), DateUtils.formatTimeHhMm(end_time));
  }

  public String lessonNoMdW() {
    return String.format("%s %s", lesson_no_str(), getmdWeek());
  }

  public String getStrDateTime() {
    // The date part has no trailing space, so the time range follows the weekday bracket directly.
    return DateUtils.formatSeconds(start_time, "yyyy年MM月dd日(EEE)") + String.format("%s - %s",
        DateUtils.formatSeconds(start_time, "HH:mm"),
        DateUtils.formatSeconds(end_time, "HH:mm"));
  }

  /** The students as the sign list shows them (LessonDetailsActivity): the server's order, none for null. */
  public ArrayList<Student> getOrderStudents() {
    return orderStudents(students);
  }

  /**
   * Gives a new list, so a caller can sort or remove entries without changing students itself. The
   * Student objects are shared, not copied.
   */
  public static ArrayList<Student> orderStudents(java.util.List<Student> list) {
    return list == null ? new ArrayList<>() : new ArrayList<>(list);
  }

  /** sign_use_count in the text form of the hours picker ("0.0", "0.5" … "8.0"). */
  public String signUsedCountF() {
    // Double.toString always keeps one decimal for whole values, so 8 gives "8.0" and 0.5 gives
    // "0.5".
    return String.valueOf(sign_use_count);
  }

}
