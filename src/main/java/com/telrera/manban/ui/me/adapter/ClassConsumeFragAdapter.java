/*
 * Renders a student's bind streams, one row per class: a title showing the class state, a
 * consumption count formatted by category, a progress description, and a button. Two values set
 * from outside drive rendering. category is set through setCategoryAndUpdate, which rebinds every
 * row. bind_card_before_class is set through is_Bind_card_before_class, which does not rebind, so
 * it affects only rows bound afterwards. Button taps reach the adapter's child-click listener.
 */
package com.telrera.manban.ui.me.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.BindStream;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.ext.event.QuickAdapterUtil;
import com.telrera.manban.ext.utils.DecimalFormatUtils;

import java.util.List;

public class ClassConsumeFragAdapter extends BaseQuickAdapter<BindStream, BaseViewHolder> {

    /**
     * Defaults to false, so until it is set the button depends only on whether consumption is
     * zero.
     */
    private boolean bind_card_before_class = false;

    public void is_Bind_card_before_class(boolean isBindCard) {
        bind_card_before_class = isBindCard;
    }

    /**
     * Null until setCategoryAndUpdate is called. While it is null, the count view is left
     * untouched.
     */
    private String category;

    public ClassConsumeFragAdapter(@Nullable List<BindStream> data) {
        super(R.layout.item_lv_class_consume, data);
    }

    public void setCategoryAndUpdate(String category) {
        this.category = category;
        // Rebinding all rows makes every count switch to the new category's format and color.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BindStream item) {
        if (item == null) {
            return;
        }
        // 班级名称
        MClass c = item.current_class;
        // With no current class, the title is made invisible, so its space is kept.
        if (c == null) {
            helper.setVisible(com.telrera.manban.R.id.tv_title, false);
        } else {
            helper.setVisible(com.telrera.manban.R.id.tv_title, true);
            // A stream that never quit may have no last_action_type.
            if ("quit".equals(item.last_action_type)) {
                QuickAdapterUtil.setTextOrVisible(helper, com.telrera.manban.R.id.tv_title, c.name + "(已退班)");
            } else {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(c.name);

                // Deleted takes precedence over closed. A deleted class shows the name in
                // translucent dark with a translucent red suffix. A closed class shows the name
                // and its suffix together in translucent dark.
                if (c.deleted) {
                    ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color80222222)), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    int len = ssb.length();
                    ssb.append("(已删除)");
                    ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color80FF5656)), len, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else if (c.closed) {
                    ssb.append("(已完结)");
                    ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color80222222)), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color222222)), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                ((TextView) helper.getView(com.telrera.manban.R.id.tv_title)).setText(ssb);
            }
        }
        // 课耗数量
        if (category != null)
            switch (category) {
                // Duration cards show the count with 0 fraction digits requested, followed by
                // "次课", in dark text. Any category other than the two cases leaves the count
                // view's text and color unchanged.
                case "duration":
                    helper.setTextColor(R.id.tv_class_hour, mContext.getResources().getColor(R.color.color222222));
                    QuickAdapterUtil.setTextOrGone(helper, R.id.tv_class_hour, String.format("%s次课", DecimalFormatUtils.formatFloatTrimmed(0, item.total_used_count)));
                    break;
                case "class_hour":
                    helper.setTextColor(R.id.tv_class_hour, mContext.getResources().getColor(R.color.colorff5656));
                    // Class-hour cards show the count as a negative figure with 1 fraction digit
                    // requested, followed by "课时", in red.
                    QuickAdapterUtil.setTextOrGone(helper, R.id.tv_class_hour, String.format("-%s课时", DecimalFormatUtils.formatFloatTrimmed(1, item.total_used_count)));
                    break;
            }
        // 课程进度
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_time_option, item.progress_desc);

        /**
         * 如果课消为0且没有先绑定卡，显示按钮，否则不显示
         */
        helper.setVisible(R.id.iv_btn, item.total_used_count == 0 && !bind_card_before_class);
        // The click is registered on every bind, even while the button is invisible.
        helper.addOnClickListener(R.id.iv_btn);
    }
}
