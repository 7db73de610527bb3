/*
 * Lists the lessons behind one statistics detail screen, chosen by the title string passed in.
 * Each row shows the date and time range, the teacher names, the signed-in over total student
 * count, and a metric line. The constructor maps the title to a unit once. convert switches on the
 * same title to choose which value to show, how to round it, and its label.
 */
package com.telrera.manban.ui.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.XClassHourByLesson;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;

import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class ClassHourDetailAdapter extends BaseQuickAdapter<XClassHourByLesson, BaseViewHolder> {

    private String unit;

    private String curTitle;

    /**
     * The switch on title throws on a null title. An unrecognised title leaves unit null, which
     * the space prefix turns into " null". convert then returns before setting the metric for such
     * titles.
     */
    public ClassHourDetailAdapter(int layoutResId, List<XClassHourByLesson> data, String title) {
        super(layoutResId, data);
        curTitle = title;
        switch (title) {
            case "授课时长明细":
                unit = "小时";
                break;
            case "授课节次明细":
                unit = "节次";
                break;
            case "课消明细":
                unit = "课时";
                break;
            case "课耗金额明细":
                unit = "元";
                break;
            case "授课学员人次明细":
                unit = "人次";
                break;
        }
        // 前置空格
        unit = " " + unit;
    }

    protected void convert(BaseViewHolder helper, XClassHourByLesson item) {
        if (item == null || item.lesson == null) {
            return;
        }

        // Both times are decimal strings passed through Long.parseLong into
        // DateUtils.formatSeconds. A non-numeric value throws NumberFormatException and aborts the
        // bind.
        long start = Long.parseLong(item.lesson.start_time);
        long end = Long.parseLong(item.lesson.end_time);
        String date = DateUtils.formatSeconds(start, "yyyy年MM月dd日(EEE)");
        String startTime = DateUtils.formatSeconds(start, "HH:mm");
        String endTime = DateUtils.formatSeconds(end, "HH:mm");
        String time = String.format(Locale.CHINA, "%s %s-%s", date, startTime, endTime);
        // 上课日期时间
        helper.setText(R.id.tv_time, time);

        // 老师
        if (CollectionUtils.isEmpty(item.lesson.teachers)) {
            helper.setGone(R.id.tv_teachers_name, false);
        } else {
            String teacherNames = "";

            for (Teacher teacher : item.lesson.teachers) {
                teacherNames += teacher.name + "、";
            }
            if (teacherNames.length() < 0) {
                helper.setGone(R.id.tv_teachers_name, false);
            } else {
                // Each name is followed by "、", so the final character is removed. For example,
                // teachers A and B build "A、B、", which becomes "A、B".
                teacherNames = teacherNames.substring(0, teacherNames.length() - 1);
                helper.setText(R.id.tv_teachers_name, teacherNames)
                        .setGone(R.id.tv_teachers_name, true);
            }
        }

        // 签到
        helper.setText(R.id.tv_sign_status, item.lesson.signed_count + "/" + item.lesson.student_count);

        // 耗课信息
        String text = null;
        // The title "授课节次明细" leaves text null, which removes the metric line at the end.
        switch (curTitle) {
            case "授课时长明细":     //授课时长
                text = "授课 " + DecimalFormatUtils.formatDoubleRoundedHalfUp(2, item.hour) + unit;
                break;
            case "授课节次明细":
                break;
            case "课消明细": //课消明细
                text = "课消 " + DecimalFormatUtils.formatDoubleRoundedHalfUp(1, item.class_hour) + unit;
                break;
            case "课耗金额明细":
                // 扣费
                text = "共耗 " + DecimalFormatUtils.formatDecimalFixed(2, item.amount.divide(new BigDecimal(100))) + unit;
                break;
            case "授课学员人次明细": //授课学员人次
                text = DecimalFormatUtils.formatDoubleRoundedHalfUp(1, item.count) + unit;
                break;
            default:
                // Unknown titles log an error and return, so the metric view keeps its previous
                // state.
                Logger.e(mContext.getString(R.string.string_unexpected_exception));
                return;
        }

        // The metric view is shown only when a text was built for the title.
        helper.setText(R.id.tv_class_hour, text)
                .setGone(R.id.tv_class_hour, text != null);
    }
}
