/*
 * Shows strings as rows and marks the one equal to the selected value given at construction.
 */
package com.telrera.manban.ui.mclass.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;

import java.util.List;

public class SingleStringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Fixed at construction; rows compare with equals on the item, so items must be non-null, and
     * a null selection marks no row.
     */
    private String selectedRel;

    public SingleStringAdapter(List<String> data, String selectedRel) {
        super(R.layout.item_lv_single_string, data);
        this.selectedRel = selectedRel;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper
                .setText(R.id.tv_teacher_name_toolbar, item)
                .setVisible(R.id.iv_selected, item.equals(selectedRel));
    }
}
