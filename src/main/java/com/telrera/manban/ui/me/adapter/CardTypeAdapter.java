/*
 * Shows one card type per row: name, courses, campuses, teaching points and fee standard, each
 * prefixed with a Chinese label and hidden when empty. Rows also carry share and
 * renew-notification markers, a mask over card types that cannot be bound, and a term-category
 * badge. The badge's text and four-corner background come from CardType.getCategoryEnum.
 */
package com.telrera.manban.ui.me.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.CardType;

import java.util.List;

public class CardTypeAdapter extends BaseQuickAdapter<CardType, BaseViewHolder> {

    public CardTypeAdapter(@Nullable List<CardType> data) {
        super(R.layout.item_lv_card_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardType item) {
        // A null item returns early and leaves the holder showing whatever it last displayed.
        if (item == null) {
            return;
        }

        // Each label is concatenated before the emptiness check, so a null value would render as
        // "…null". That view is then removed by setGone(false), so the text is never seen. The
        // mask uses setVisible, so it keeps its space whether shown or not.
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
                .setVisible(R.id.view_mask, !item.isCanBind())
                .setGone(R.id.tvShareTip, item.shared != null && item.shared)
                .setGone(R.id.iv_card_type_ignore_renew_notify, item.ignore_renew_notify != null && item.ignore_renew_notify);

        // 设置期限类型
        CardType.CategoryDetail cd = CardType.getCategoryEnum(item.category);
        // An unknown category removes the badge. A known category with an empty desc still sets
        // the background but also removes the badge.
        if (cd == null) {
            helper.setGone(R.id.tv_tip, false);
        } else {
            helper.setText(R.id.tv_tip, cd.desc)
                    .setBackgroundRes(R.id.tv_tip, cd._fourCornerBgDrawableID)
                    .setGone(R.id.tv_tip, !TextUtils.isEmpty(cd.desc));
        }
    }
}
