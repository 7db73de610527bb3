/*
 * Binds one attendance Row per student into a usage row with the student name, sign count, a leave
 * and absence line, the attendance rate and a signed-over-lessons ratio. The leave and absence
 * line is shown only when one of its counts is non-zero.
 */
package com.telrera.manban.ui.mclass.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Row;
import com.telrera.manban.ext.event.QuickAdapterUtil;
import com.telrera.manban.ext.utils.DecimalFormatUtils;

import java.util.List;
import java.util.Locale;

public class UsedCountAdapter extends BaseQuickAdapter<Row, BaseViewHolder> {
    public UsedCountAdapter(@Nullable List<Row> data) {
        super(R.layout.item_lv_used_count, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Row row) {
        if (row == null)
            return;


        // With no student, the name view is cleared.
        if (row.student != null) {
            // QuickAdapterUtil.setTextOrVisible receives the name when a student is present.
            QuickAdapterUtil.setTextOrVisible(helper, R.id.tv_student_name, row.student.name);
        } else {
            helper.setText(R.id.tv_student_name, "");
        }

        // attendance is a fraction scaled by 100 and rounded half-up to one decimal, so 0.875
        // shows as "87.5%". The ratio in brackets shows sign_count over lesson_count, with
        // lesson_count trimmed to at most one decimal.
        helper.setText(R.id.tv_sign_count, String.valueOf(row.sign_count))
                .setText(R.id.tv_leave_absentee,
                        String.format(Locale.getDefault(), "请假%d、旷课%d", row.ask_for_leave_count, row.absent_count))
                .setGone(R.id.tv_leave_absentee, row.ask_for_leave_count != 0 || row.absent_count != 0)
                .setText(R.id.tv_attendance_rate, DecimalFormatUtils.formatDoubleRoundedHalfUp(1, row.attendance * 100.0F) + "%")
                .setText(R.id.tv_attendance_cal, String.format(Locale.getDefault(), "(%d/%s)", row.sign_count, DecimalFormatUtils.formatFloatTrimmed(1, row.lesson_count)));
    }

}
