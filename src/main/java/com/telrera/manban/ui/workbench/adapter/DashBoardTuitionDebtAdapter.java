/*
 * Shows each Consume as a label and a value. The row at position 0 shows x exactly as given, while
 * every other row shows x divided by 100, formatted, with the unit appended.
 */
package com.telrera.manban.ui.workbench.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ui.workbench.entry.Consume;

import java.util.ArrayList;

public class DashBoardTuitionDebtAdapter extends BaseQuickAdapter<Consume, BaseViewHolder> {
    private String unit;

        public DashBoardTuitionDebtAdapter(ArrayList<Consume> data, String unit) {
        super(R.layout.item_lv_bash_board_tuition_debt, data);
        this.unit = unit;
    }

        @Override
        protected void convert(BaseViewHolder holder, Consume item) {
        holder.setText(R.id.tv_lv, item.getY()).setGone(R.id.tv_lv, !TextUtils.isEmpty(item.getY()));
        String unitText;
        // Example: x "1999" on a later row passes 2 and 19.99 to formatDoubleRoundedHalfUp. x must
        // parse as a float or the bind throws.
        if (holder.getPosition() != 0) {
            unitText = DecimalFormatUtils.formatDoubleRoundedHalfUp(2, Float.parseFloat(item.getX()) / 100.0f) + this.unit;
            holder.setText(R.id.tv_class_hour, unitText).setVisible(R.id.tv_class_hour, !TextUtils.isEmpty(unitText));
        } else {
            // Position 0 gets neither the scaling nor the unit.
            holder.setText(R.id.tv_class_hour, item.getX()).setVisible(R.id.tv_class_hour, !TextUtils.isEmpty(item.getX()));
        }
    }
}
