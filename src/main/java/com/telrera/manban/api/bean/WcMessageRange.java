/*
 * Three ranges, each holding the string resource id of its label in descId; class_ avoids the Java
 * keyword class.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.R;

public enum WcMessageRange {
    all_in_progress(R.string.manban_wechat_notify_range_all_in_progress),
    class_(R.string.manban_wechat_notify_range_class),
    choice_students(R.string.manban_wechat_notify_range_choice_students);

    public final int descId;

    WcMessageRange(int descId) {
        this.descId = descId;
    }
}
