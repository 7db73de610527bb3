/*
 * Lays out a row of sequence cards, each showing the class name and used-lesson text, and
 * highlights the card whose isSelected is set. The first and last cards get spacer views sized
 * from the screen width, padding both ends of the row. Middle cards drop both spacers.
 */
package com.telrera.manban.ui.mclass.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Seq;
import com.telrera.manban.ext.utils.ViewUtils;

import java.util.List;

public class SeqAdapter extends BaseQuickAdapter<Seq, BaseViewHolder> {

    public SeqAdapter(@Nullable List<Seq> data) {
        super(R.layout.item_lv_seq, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Seq item) {
        // Position, not item data, decides the spacers: the left one shows only at index 0 and the
        // right one only at the last index.
        int pos = helper.getLayoutPosition();
        helper.setText(R.id.tv_class_name, item.class_name)
                .setText(R.id.tv_used_lesson_count, item.usedLessonCountDesc())
                .setGone(R.id.left_space, pos == 0)
                .setGone(R.id.right_space, pos == getData().size() - 1);
        View view = helper.getView(R.id.ll_bg);
        // Selected state on the background view lets its drawable show the highlighted card.
        view.setSelected(item.isSelected);
        if (pos == 0 || pos == getData().size() - 1) {
            // Spacer width is half the screen minus 45dp. For example, 1080px at 3x density gives
            // 540 - 135 = 405px. With one item both spacers get this width.
            int spacerWidth = ViewUtils.screenWidth(mContext) / 2 - ViewUtils.dp(mContext, 45);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(spacerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            helper.getView(pos == 0 ? R.id.left_space : R.id.right_space).setLayoutParams(lp);
            // With a single item both conditions hold, so the right spacer also needs the width
            // that the line above gave the left one.
            if (pos == 0 && pos == getData().size() - 1) {
                helper.getView(R.id.right_space).setLayoutParams(new LinearLayout.LayoutParams(spacerWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

}
