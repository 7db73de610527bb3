/*
 * Holds one purchase or registration record for a student and renders it as a multi-line summary
 * string. The constructor used sets itemType. getRegisterInfoStr switches on that type to choose
 * which fields go into the text and which label helpers (getTimeType, lesson_count, price, note)
 * format them. The public fields are the ones the Parcelable wrapper copies.
 */
package com.telrera.manban.api.bean.base;

import android.text.TextUtils;

import com.telrera.manban.ext.utils.ViewTextUtils;

import java.util.Locale;

import org.parceler.Parcel;

@Parcel
public class BuyInfo {

    /**
     * 报名数据的类型相关
     * 按时间段创建/关联报名创建/按课时创建
     */
    private static final int ADD_BUY_TYPE_TIME = 11;
    private static final int ADD_BUY_TYPE_LESSON_COUNT = 12;
    private static final int ADD_BUY_TYPE_CARD = 101;

    /**
     * Boxed so it can be absent; price() prints a no-amount label when it is null.
     */
    public Double price;
    public double lesson_count;
    public Double used_lesson_count;
    public String expire_date;
    public String note;
    public int student_id;

    public Integer duration;

    /**
     * Set to one of the ADD_BUY_TYPE constants by three of the constructors. The no-arg and
     * lesson-count constructors leave it at 0, and getRegisterInfoStr then matches no case and
     * returns an empty string.
     */
    public int itemType;

    public String full_title;
    public String general_desc;
    public Integer reg_id;


    /**
     * Example: 12.0 becomes "12.0" through String.valueOf and is passed to trimTrailingZeros; a
     * value of exactly 0 short-circuits to "0".
     */
    public String getLesson_count() {
        if (lesson_count == 0) {
            return "0";
        } else {
            return ViewTextUtils.trimTrailingZeros(String.valueOf(lesson_count));
        }
    }

    public BuyInfo() {
        // Required empty bean constructor
    }

    /**
     * 按时间段创建
     */
    public BuyInfo(int student_id, String expire_date, int duration, Double price, String note) {
        this.student_id = student_id;
        this.expire_date = expire_date;
        this.duration = duration;
        this.price = price;
        this.note = note;
        // Tags the record as time-based, so the summary shows the card-length title, expiry date,
        // price and note.
        this.itemType = ADD_BUY_TYPE_TIME;
    }

    /**
     * 按课时创建
     */
    public BuyInfo(double lesson_count) {
        // Only lesson_count is set and itemType stays 0, so getRegisterInfoStr yields an empty
        // string for this object.
        this.lesson_count = lesson_count;
    }

    /**
     * 关联报名创建
     */
    public BuyInfo(int student_id, int reg_id, String general_desc, String full_title) {
        this.student_id = student_id;
        this.reg_id = reg_id;
        this.full_title = full_title;
        this.general_desc = general_desc;
        // Linked-registration type: the summary shows only the fixed label, full_title and
        // general_desc.
        this.itemType = ADD_BUY_TYPE_LESSON_COUNT;
    }

    public BuyInfo(int student_id, String expire_date, double lesson_count, Double used_lesson_count, Double price, String note) {
        this.student_id = student_id;
        this.expire_date = expire_date;
        this.lesson_count = lesson_count;
        this.used_lesson_count = used_lesson_count;
        this.price = price;
        this.note = note;
        // Card type: the summary lists the lesson count, the optional unrecorded used lessons, the
        // price and the note.
        this.itemType = ADD_BUY_TYPE_CARD;
    }

    public String getRegisterInfoStr() {
        StringBuilder infoBuilder = new StringBuilder();
        // An itemType outside the three constants falls through every case and leaves the builder
        // empty.
        switch (itemType) {
            case ADD_BUY_TYPE_TIME:
                infoBuilder.append(getTimeType())
                        .append('\n').append("到期时间：").append(expire_date)
                        .append("\n").append(price())
                        .append('\n').append(note());
                break;
            case ADD_BUY_TYPE_LESSON_COUNT:
                infoBuilder.append("关联报名")
                        .append('\n').append(full_title)
                        .append('\n').append(general_desc);
                break;
            case ADD_BUY_TYPE_CARD:
                infoBuilder.append(lesson_count())
                        .append("\n");
                // When the value is null the whole used-lessons line is skipped, with no
                // placeholder printed.
                if (used_lesson_count != null) {
                    infoBuilder.append("未记录的已购买课时数：").append(ViewTextUtils.formatDouble(used_lesson_count))
                            .append('\n');

                }

                infoBuilder.append(price())
                        .append('\n')
                        .append(note());
                break;
        }
        return infoBuilder.toString();
    }

    public String getTimeType() {

        // The switch unboxes duration, so it must be non-null here; of the constructors, only the
        // time-based one sets it. Example: 30 maps to the month-card label, and 45 falls to the
        // default, giving "购买45天卡".
        switch (duration) {
            case 180:
                return "购买半年卡";
            case 365:
                return "购买年卡";
            case 30:
                return "购买月卡";
            case 90:
                return "购买季卡";
            default:
                return "购买" + duration + "天卡";
        }
    }

    public String lesson_count() {
        // Wraps the text from getLesson_count in the purchased-lessons label.
        return String.format(Locale.CHINA, "购买课时: %s", getLesson_count());
    }

    public String note() {
        // Null and empty notes both print the fallback "无", because of TextUtils.isEmpty.
        return String.format(Locale.CHINA, "备注: %s", TextUtils.isEmpty(note) ? "无" : note);
    }

    public String price() {
        // Example: a price of 99.5 is turned into "99.5" by String.valueOf, passed through
        // trimTrailingZeros and given the 元 suffix; a null price prints the label with "无".
        return price == null ? "购买金额: 无" : "购买金额: " + ViewTextUtils.trimTrailingZeros(String.valueOf(price)) + "元";
    }

}
