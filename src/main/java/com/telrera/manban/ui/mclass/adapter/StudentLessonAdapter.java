/*
 * Binds each Lesson into a lesson row showing its number label, the signed, note, tag and
 * handwriting indicators, and the consumed count. The count is formatted by whether it has a
 * fractional part and is hidden (INVISIBLE) only for a lesson that is unsigned, untagged, without
 * makeups and with zero usage.
 */
package com.telrera.manban.ui.mclass.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.ext.utils.image.CollectionUtils;

import java.util.List;
import java.util.Locale;

public class StudentLessonAdapter extends BaseQuickAdapter<Lesson, BaseViewHolder> {
    public StudentLessonAdapter(List<Lesson> data) {
        super(R.layout.item_lv_lessons, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Lesson lesson) {
        helper.setText(R.id.tv_lesson_no_mdw, lesson.lessonNoMdW())

                .setGone(R.id.iv_signed, lesson.signed)
                .setGone(R.id.iv_noted, lesson.hasNote())
                .setGone(R.id.tv_tag, lesson.hasTag())
                .setText(R.id.tv_tag, lesson.tag())

                .setGone(R.id.iv_handwrited, lesson.isHandWriteSign());

        final String usedCountStr;
        // Zero shows as "0" with no sign; 1.5 gives "-1.5" and 2.0 gives "-2", since only values
        // with a fractional part get one decimal.
        if (lesson.used_count == 0.0) {
            usedCountStr = "0";
        } else {
            if (Math.floor(lesson.used_count) < lesson.used_count) {
                usedCountStr = String.format(Locale.CHINA, "-%.1f", lesson.used_count);
            } else {
                usedCountStr = String.format(Locale.CHINA, "-%.0f", lesson.used_count);
            }
        }

        helper.setText(R.id.tv_used_count, usedCountStr);

        // The count stays visible when any one of signed, tag, makeups or a non-zero used_count is
        // present; hiding uses INVISIBLE so the row keeps its layout.
        if (!lesson.signed && TextUtils.isEmpty(lesson.tag) && CollectionUtils.isEmpty(lesson.makeups) && lesson.used_count == 0.0) {
            helper.setVisible(R.id.tv_used_count, false);
        } else {
            helper.setVisible(R.id.tv_used_count, true);
        }
    }
}
