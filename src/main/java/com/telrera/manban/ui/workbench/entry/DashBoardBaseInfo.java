/*
 * Plain data for one dashboard box, with value and unit kept as text; @Parcel lets Parceler write
 * it to a Parcel.
 */
package com.telrera.manban.ui.workbench.entry;

import org.parceler.Parcel;

/**
 * One box of the dashboard: a titled value with its unit ("元" values come in cents).
 */
@Parcel
public class DashBoardBaseInfo {
    /**
     * key is the snake_case form of each constant's name; for example, TotalPaid has total_paid.
     */
    public enum Type {
        ClassHourConsume("class_hour_consume"),
        AttendanceRate("attendance_rate"),
        StudentCount("student_count"),
        ClassHourRemain("class_hour_remain"),
        TotalReceivable("total_receivable"),
        TotalPaid("total_paid"),
        IncomeRecognition("income_recognition"),
        SundryIncome("sundry_income"),
        TeacherReviewRate("teacher_review_rate"),
        ReplyReviewRate("reply_review_rate"),
        PraiseCount("praise_count"),
        HomeworkSubmitCount("homework_submit_count"),
        NewLeadsCount("new_leads_count"),
        TrialLessonCount("trial_lesson_count"),
        SignedTrialLessonCount("signed_trial_lesson_count"),
        StudentActivityCount("student_activity_count");

        public final String key;

        Type(String key) {
            this.key = key;
        }
    }

    /**
     * Held as a plain string; compare it with a Type key, since no enum is stored here.
     */
    public String type;
    public String title;
    public String unit;
    public String value;
}
