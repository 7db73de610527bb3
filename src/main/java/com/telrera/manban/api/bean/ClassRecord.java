/*
 * Holds one student's row in a class with its order, sign and action details, and derives display
 * text plus the isXufeiShow flag from them.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Action;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;

public class ClassRecord {
    public Student student;
    public int cs_id;
    public OrderInfo order_info;
    public SignInfo sign_info;
    public ActionInfo action_info;

    public String getRemain_lesson_count() {
        // A null order_info gives an empty string rather than a formatted number.
        return order_info != null ? DecimalFormatUtils.formatDoubleTrimmed(2, order_info.remain_lesson_count) : "";
    }

    public String getSignUsedLeftCountStr() {
        // Expects sign_info to be set; both counts are filled in through %s.
        return String.format("在本班签到%s次，消耗%s课时", sign_info.sign_count, sign_info.used_lesson_count);
    }

    public boolean isXufeiShow() {
        // 无购买信息添加或已退出的学员不显示续费
        if (action_info != null && !CollectionUtils3.isEmpty(action_info.actions)) {
            for (Action action : action_info.actions) {
                if (action.isAddWithNoBuyInfo() || action.isQuit()) {
                    return false;
                }
            }
        }
        return true;
    }
}
