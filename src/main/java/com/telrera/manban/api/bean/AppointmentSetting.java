/*
 * Parceler bean for appointment options, plus helpers that convert the before-class time strings
 * between letter units and Chinese units; every helper returns null for null.
 */
package com.telrera.manban.api.bean;

import androidx.annotation.Nullable;

import org.parceler.Parcel;

@Parcel
public class AppointmentSetting {
    public Boolean enabled;
    public Integer max_count;
    public Integer min_count;
    public String start_before; //上课开始前
    public String end_before;

    @Nullable
    public static String chinese2Letter(@Nullable String chinese) {
        if (chinese == null) {
            return null;
        }
        // Strips the prefix, then maps units: 上课开始前3小时 becomes 3h.
        return chinese.replace("上课开始前", "").replace('天', 'd').replace("小时", "h");
    }

    @Nullable
    public static String letter2Chinese(@Nullable String letter) {
        if (letter == null) {
            return null;
        }
        // Prepends the prefix, so 2d becomes 上课开始前2天; every d and h in the input is replaced.
        return "上课开始前" + letter.replace('d', '天').replace("h", "小时");
    }

    @Nullable
    public static String letter2ChineseWithoutPrefix(@Nullable String letter) {
        if (letter == null) {
            return null;
        }
        return letter.replace('d', '天').replace("h", "小时");
    }
}
