/*
 * Shows each Consume as a label taken from y, which is hidden when empty, and a value line made of
 * x followed by the given unit.
 */
package com.telrera.manban.ui.workbench.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.ui.workbench.entry.Consume;

import java.util.ArrayList;

public class DashBoardStudentConversionAdapter extends BaseQuickAdapter<Consume, BaseViewHolder> {
    private String unit;

        public DashBoardStudentConversionAdapter(ArrayList<Consume> data, String unit) {
        super(R.layout.item_lv_bash_board_tuition_debt, data);
        this.unit = unit;
    }

        @Override
        protected void convert(BaseViewHolder holder, Consume item) {
        holder.setText(R.id.tv_lv, item.getY()).setGone(R.id.tv_lv, !TextUtils.isEmpty(item.getY()));
        // Plain concatenation with no scaling. The text is empty only if x and unit are both
        // empty; in that case the value view turns invisible but keeps its space.
        String unitText = item.getX() + this.unit;
        holder.setText(R.id.tv_class_hour, unitText).setVisible(R.id.tv_class_hour, !TextUtils.isEmpty(unitText));
    }
}
