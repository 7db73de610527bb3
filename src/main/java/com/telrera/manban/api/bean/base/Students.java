/*
 * Holds summary counts for the student list, one int per category, and formats some of them for
 * logging.
 */
package com.telrera.manban.api.bean.base;

import androidx.annotation.NonNull;

import java.util.Locale;

public class Students {
    public int student_total_count;                         // 学员总数
    public int need_renew_count;                            // 需续费的
    public int need_allocation_card_count;                  // 需要分配课程卡
    public int need_renew_card_count;                       // 需要续费课程卡
    public int wechat_no_bind_count;                        // 未绑定微信
    public int pending_loss_students_count;                 // 待流失学员数
    public int in_progress_student_count;                   // 在读学员数
    public int birthday_in_week;                            // 本周生日人数


    @NonNull
    @Override
    public String toString() {
        // Only four of the eight counts appear, in this order, separated by tabs. Locale.CHINA
        // fixes how the numbers are formatted whatever the device locale.
        return String.format(Locale.CHINA, "birthday_in_week = %d \tneed_renew_count = %d \t student_total_count = %d \t wechat_no_bind_count = %d",
                             birthday_in_week, need_renew_count, student_total_count, wechat_no_bind_count);
    }
}
