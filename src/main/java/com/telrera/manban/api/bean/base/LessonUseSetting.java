/*
 * Holds lesson-consumption settings for sign-in, leave and absence, plus code and display string
 * constants for the consumption modes. The @Parcel annotation lets the wrapper class copy its
 * public instance fields.
 */
package com.telrera.manban.api.bean.base;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class LessonUseSetting {
    /**
     * The parcel wrapper writes none of these constants; only the instance fields below travel.
     */
    public static final transient String ALWAYS_INQUIRY = "always_inquiry";//总是询问
    public static final transient String AUTO_CONSUME = "auto_consume";//自动扣课
    public static final transient String NOT_CONSUME = "not_consume";//不扣课
    public static final transient String ALWAYS_INQUIRY_DESC = "总是询问";//总是询问
    public static final transient String AUTO_CONSUME_DESC = "自动扣课";//自动扣课
    public static final transient String NOT_CONSUME_DESC = "不扣";//不扣课
    public static final transient String ITEM_AUTO_CONSUME_DESC = "自动扣课(根据课节设置的扣课数)";//自动扣课（按课节设置）

    public String sign_use_count;//签到扣课数
    public String explain;//提示文字
    public String ask_for_leave_consume;//请假扣课数
    public boolean ask_for_leave_inside;//请假 内部扣课
    public String absent_consume;//缺课扣课数
    public boolean absent_auto_consume;//当算缺课时,是否自动扣课

    public String default_card_category;//默认卡类别
    public ArrayList<String> support_card_categories;// 管辖的消课范围
    public boolean absent_inside;//缺勤 内部扣课
}
