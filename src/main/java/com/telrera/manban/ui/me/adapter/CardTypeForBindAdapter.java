/*
 * Binds sectioned student-card rows. Each header shows its tip text. Each card row shows the
 * remaining amount, status, card type name, a term-category badge with a two-corner background,
 * the class the card is in, and a mask when the card cannot be bound. Everything that depends on
 * the card type is set only when card_type is present.
 */
package com.telrera.manban.ui.me.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.ui.me.sectionEntries.StudentCardEntry;

import java.util.List;

public class CardTypeForBindAdapter extends BaseSectionQuickAdapter<StudentCardEntry, BaseViewHolder> {
    public CardTypeForBindAdapter(List<StudentCardEntry> data) {
        super(R.layout.item_lv_theme_card_type, R.layout.layout_space_with_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentCardEntry sce) {
        // A null entry and an entry without a card both end the bind early, leaving the recycled
        // holder's contents unchanged.
        StudentCard item = sce != null ? sce.t : null;
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_card_remain, item.card_remain)
                .setGone(R.id.tv_card_remain, !TextUtils.isEmpty(item.card_remain));

        String status = item.getStatusDesc();
        helper.setText(R.id.tv_card_status, status)
                .setGone(R.id.tv_card_status, !TextUtils.isEmpty(status));

        // When card_type is null, the type name, category badge, in-progress class and mask all
        // keep the previous row's state.
        if (item.card_type != null) {
            helper.setText(R.id.tv_card_type, item.card_type.name)
                    .setGone(R.id.tv_card_type, !TextUtils.isEmpty(item.card_type.name));

            // 设置期限类型
            CardType.CategoryDetail cd = CardType.getCategoryEnum(item.card_type.category);
            if (cd != null) {
                helper.setText(R.id.tv_card_category, cd.desc)
                        .setBackgroundRes(R.id.tv_card_category, cd._twoCornerBgDrawableID)
                        .setGone(R.id.tv_card_category, !TextUtils.isEmpty(cd.desc));
            } else {
                helper.setGone(R.id.tv_card_category, false);
            }

            // The "所在班：" prefix is written only together with a non-empty class name, so an empty
            // value never shows a bare label.
            if (TextUtils.isEmpty(item.in_progress_class)) {
                helper.setGone(R.id.tv_in_progress_class, false);
            } else {
                helper.setText(R.id.tv_in_progress_class, "所在班：" + item.in_progress_class)
                        .setGone(R.id.tv_in_progress_class, true);
            }

            //set canBind
            helper.setVisible(R.id.view_mask,!item.can_bind);
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, StudentCardEntry item) {
        helper.setText(R.id.tv_tip, item.header);
    }
}
