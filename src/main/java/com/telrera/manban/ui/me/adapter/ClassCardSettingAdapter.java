/*
 * Shows card types in the same layout and with the same labelled fields, share marker, renew
 * marker and category badge as the card type list. Unlike that list, it never sets view_mask, so
 * the mask keeps whatever state the layout or a previous bind gave it. Empty fields are removed
 * from layout.
 */
package com.telrera.manban.ui.me.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.CardType;

import java.util.List;

public class ClassCardSettingAdapter extends BaseQuickAdapter<CardType, BaseViewHolder> {

    public ClassCardSettingAdapter(List<CardType> data) {
        super(R.layout.item_lv_card_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardType item) {
        // A null item returns without binding, so the holder keeps its previous content.
        if (item == null) {
            return;
        }

        // Labels are joined before the emptiness check; a null value's "…null" text is hidden by
        // the matching setGone(false).
        helper.setText(R.id.tv_card_type, item.name)
                .setGone(R.id.tv_card_type, !TextUtils.isEmpty(item.name))
                .setText(R.id.tv_card_course, "可学课程：" + item.avl_courses_name)
                .setGone(R.id.tv_card_course, !TextUtils.isEmpty(item.avl_courses_name))
                .setText(R.id.tv_card_org, "适用校区：" + item.avl_orgs_name)
                .setGone(R.id.tv_card_org, !TextUtils.isEmpty(item.avl_orgs_name))
                .setText(R.id.tv_card_learning_station, "可用教学点：" + item.avl_learning_stations_name)
                .setGone(R.id.tv_card_learning_station, !TextUtils.isEmpty(item.avl_learning_stations_name))
                .setText(R.id.tv_card_fee, "收费标准：" + item.specs_name)
                .setGone(R.id.tv_card_fee, !TextUtils.isEmpty(item.specs_name))
                .setGone(R.id.tvShareTip, item.shared != null && item.shared)
                .setGone(R.id.iv_card_type_ignore_renew_notify, item.ignore_renew_notify != null && item.ignore_renew_notify);

        // 设置期限类型
        CardType.CategoryDetail cd = CardType.getCategoryEnum(item.category);
        // An unknown category removes the badge. A known category with an empty desc gets its
        // background set but is still removed.
        if (cd == null) {
            helper.setGone(R.id.tv_tip, false);
        } else {
            helper.setText(R.id.tv_tip, cd.desc)
                    .setBackgroundRes(R.id.tv_tip, cd._fourCornerBgDrawableID)
                    .setGone(R.id.tv_tip, !TextUtils.isEmpty(cd.desc));
        }
    }
}
