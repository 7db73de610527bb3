/*
 * Fills one list with two kinds of rows: class entries (ForTempBindClass) and card entries
 * (StudentCard). Each row shows a name, a remaining-balance line and a tip icon for the selected
 * choice. The Object-typed convert checks the runtime type and hands off to one of two overloads;
 * each overload sets every shared view itself. Both overloads write the same text colours. A card
 * that cannot be bound is drawn faded, so a reused row has to have its colours set again.
 */
package com.telrera.manban.ui.student.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.ForTempBindClass;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.ext.event.QuickAdapterUtil;

import java.util.List;

/**
 *   给学生提示占了哪些班的课以及科目,用来设置占用名额--从那个班扣
 */
public class ClassForTempBindAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    public ClassForTempBindAdapter(@Nullable List<Object> data) {
        super(R.layout.item_lv_class_for_temp_bind, data);
    }

    /**
     * Dispatch is by instanceof, so any element that is neither type is left unbound.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object object) {
        if(object instanceof ForTempBindClass) {
            convert(helper, (ForTempBindClass) object);
        } else if(object instanceof StudentCard) {
            convert(helper, (StudentCard) object);
        }
    }

    protected void convert(BaseViewHolder helper, ForTempBindClass item) {
        //剩余信息
        helper.setText(R.id.tv_remain_desc, item.remain_desc)
                .setGone(R.id.tv_remain_desc, !TextUtils.isEmpty(item.remain_desc));
        // Full-strength colour is applied every time, because a row last used for an unbindable
        // card may still hold the faded colour.
        helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color222222))
                .setTextColor(R.id.tv_remain_desc, mContext.getResources().getColor(R.color.color222222));

        // With no class, the name is hidden (GONE) but the tip icon is only made INVISIBLE, so its
        // space stays.
        if (item.mClass == null) {
            helper.setGone(R.id.tv_name, false)
                  .setVisible(R.id.iv_tip, false);
        } else {
            //班级名称
            helper.setText(R.id.tv_name, item.mClass.name)
                    .setGone(R.id.tv_name, !TextUtils.isEmpty(item.mClass.name))
                    .setVisible(R.id.iv_tip, item.mClass.selected);
            helper.setText(R.id.tv_class_orgs, item.org_name)
                    .setGone(R.id.tv_class_orgs, !TextUtils.isEmpty(item.org_name));
        }
    }

    /**
     * Builds the remaining text as card_remain followed by the note in brackets. For example, "5次"
     * and "周末" give "5次(周末)", and a note alone gives "(周末)".
     */
    protected void convert(BaseViewHolder helper, StudentCard item) {
        // card_remain (card_remain_note)

        StringBuilder remainDesc = new StringBuilder();
        if(!TextUtils.isEmpty(item.card_remain)) {
            remainDesc.append(item.card_remain);
        }
        if(!TextUtils.isEmpty(item.card_remain_note)) {
            remainDesc.append("(")
                   .append(item.card_remain_note)
                   .append(")");
        }

        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_remain_desc, remainDesc.toString());
        // Cards have no organisation line, so it is always collapsed here.
        helper.setGone(R.id.tv_class_orgs, false);

        if (item.card_type == null) {
            helper.setGone(R.id.tv_name, false)
                  .setVisible(R.id.iv_tip, false);
        } else {
            //卡类型名称
            helper.setText(R.id.tv_name, item.card_type.name)
                    .setGone(R.id.tv_name, true)
                    .setVisible(R.id.iv_tip, item.selected);
        }

        // can_bind picks full or 80-prefixed faded colour for both name and remaining text.
        if(item.can_bind) {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color222222))
                    .setTextColor(R.id.tv_remain_desc, mContext.getResources().getColor(R.color.color222222));
        } else {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color80222222))
                    .setTextColor(R.id.tv_remain_desc, mContext.getResources().getColor(R.color.color80222222));
        }
    }

}
