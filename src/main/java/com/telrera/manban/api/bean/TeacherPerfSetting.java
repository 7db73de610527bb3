/*
 * Holds an org id and three boolean flags, all set together by the constructor, and renders them
 * as a single line of text.
 */
package com.telrera.manban.api.bean;

import java.util.Locale;

public class TeacherPerfSetting {

    public int org_id;

    public boolean teach_hour_with_student_sign; //设置老师课时是否需要学生签到

    public boolean absent_in_teach_consume; //老师课时计算是否计算请假人数

    public boolean sign_own_class_hour;

    public TeacherPerfSetting(int org_id, boolean teach_hour_with_student_sign, boolean absent_in_teach_consume, boolean sign_own_class_hour) {
        this.org_id = org_id;
        this.teach_hour_with_student_sign = teach_hour_with_student_sign;
        this.absent_in_teach_consume = absent_in_teach_consume;
        this.sign_own_class_hour = sign_own_class_hour;
    }

    @Override
    public String toString() {
        // Formats with the device's default locale, so %d can print that locale's digits. For
        // org_id 7 with flags true, false, true, the output reads org_id =
        // 7,teach_hour_with_student_sign = true,absent_in_teach_consume =
        // false,sign_own_class_hour = true.
        return String.format(Locale.getDefault(), "org_id = %d,teach_hour_with_student_sign = %b,absent_in_teach_consume = %b,sign_own_class_hour = %b",
                org_id,
                teach_hour_with_student_sign,
                absent_in_teach_consume,
                sign_own_class_hour);
    }
}
