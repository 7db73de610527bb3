/*
 * Settings bag of nullable Boolean flags and one area_type string, parceled by
 * ViewConfig$$Parcelable.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class ViewConfig {
    /**
     * Boxed Booleans let each flag stay null, which the wrapper sends as a -1 marker.
     */
    public Boolean show_teacher_type;
    public Boolean student_auto_upgrade;
    public Boolean sign_own_class_hour;
    public Boolean show_month_summary;
    public Boolean redeem_available;
    public Boolean show_learning_station; //显示“学习中心”入口
    public Boolean show_switch_org;
    public Boolean have_face_recognition;
    public Boolean show_teacher_assistant; //助教开关
    public Boolean appointment_system; // 预约系统
    public String area_type; //区域
    public Boolean can_change_sign_use_count_when_not_sign; //未签到 是否可修改消耗课时
}
