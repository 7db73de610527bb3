/*
 * Binds sign-in records to rows showing class name, lesson time, the amount deducted for the
 * lesson and a mark for the student's sign state. convert fills the texts and picks the deduction
 * text by use_type. It then passes signed-style states to tvSignedVisibility with VISIBLE and
 * unsigned-style states with INVISIBLE, and the helper uses that flag only to choose between a
 * sign icon and a text tag.
 */
package com.telrera.manban.ui.me.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Sign;
import com.telrera.manban.api.bean.base.SignState;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.DrawableUtils;

import com.orhanobut.logger.Logger;

import java.util.List;

public class StudentSignRecordAdapter extends BaseQuickAdapter<Sign, BaseViewHolder> {
    public StudentSignRecordAdapter(int layoutResId, List<Sign> data) {
        super(layoutResId, data);
    }

    /**
     * vis works as a mode switch rather than a visibility for one view: VISIBLE shows the tip
     * icon, and INVISIBLE hides the icon and shows either the no-make-up tag or the record's tag.
     */
    private void tvSignedVisibility(BaseViewHolder helper, Student stu, int vis, String tag) {
        switch (vis) {
            case View.VISIBLE: {
                int res;
                // Made-up attendance gets its own icon, and every other signed state shares the
                // second one.
                if (stu.signState == SignState.HasMakeUp) {
                    res = R.drawable.ic_tip_sign_64_f99a3f;
                } else {
                    res = R.drawable.ic_tip_sign_64_4688f1;
                }

                DrawableUtils dr = DrawableUtils.INSTANCE;
                VectorDrawableCompat svg = dr.loadVectorDrawable(mContext, res);
                if (svg != null) {
                    helper.setImageDrawable(R.id.iv_sign_tip, svg)
                            .setGone(R.id.iv_sign_tip, true);
                } else {
                    // A failed load hides the tip and only logs, so the row still binds.
                    helper.setGone(R.id.iv_sign_tip, false);
                    Logger.i("svg load failed");
                }
            }
            break;
            case View.INVISIBLE: {
                helper.setGone(R.id.iv_sign_tip, false);
                if (stu.signState == SignState.NotMakeUp) {
                    //没有补课机会了
                    helper.setGone(R.id.tv_tag, false)
                            .setGone(R.id.tv_no_make_up_tag, true);
                } else {
                    // An empty or null tag hides the tag view instead of showing blank text.
                    if (TextUtils.isEmpty(tag)) {
                        helper.setGone(R.id.tv_tag, false);
                    } else {
                        helper.setText(R.id.tv_tag, tag)
                                .setGone(R.id.tv_tag, true);
                    }
                }
            }
            break;
            default:
                Logger.e("异常标记，内容不予展示");
                helper.setGone(R.id.iv_sign_tip, false);
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Sign item) {
        // Holders are not recycled, so views hidden or filled for one record never carry over to
        // another; this is why some branches set only one state.
        helper.setIsRecyclable(false);
        helper.setText(R.id.tv_class_name, item.class_name);
        helper.setText(R.id.tv_time, item.lesson_time);

        if (item.use_type != null) {
            switch (item.use_type) {
                case "fee":
                case "class_hour": {
                    if (item.used_count != null) {
                        // used_count is shown as a deduction: 2 becomes -2, exactly 0 stays 0 with
                        // no sign, and a null count also shows 0.
                        helper.setText(R.id.tv_use_lesson_count, item.used_count.equals("0") ? "0" : "-" + item.used_count);
                    } else {
                        helper.setText(R.id.tv_use_lesson_count, "0");
                    }
                }
                break;
                case "duration": {
                    // Duration packages deduct no count, so the text is cleared.
                    helper.setText(R.id.tv_use_lesson_count, null);
                }
                break;
                // These use types leave the count text as the layout defines it.
                case "lesson_times":
                case "stage":
            }
        }

        if (item.student != null) {
            switch (item.student.signState) {
                case HasSigned:
                case HasMakeUp:
                case MakeUpHasComplete: {
                    tvSignedVisibility(helper, item.student, View.VISIBLE, item.tag);
                }
                break;
                case NotSigned:
                case NotMakeUp:
                case MakeUpNotComplete: {
                    tvSignedVisibility(helper, item.student, View.INVISIBLE, item.tag);
                }
                break;
            }
        }


    }
}
