/*
 * Shows make-up classes grouped under header rows, hiding the teacher name when it is missing or
 * empty. After the base binding, onBindViewHolder picks divider lines from the neighbouring rows.
 * The first item after a header gets a long top divider and other items a short one. The last item
 * of each group also gets a bottom divider.
 */
package com.telrera.manban.ui.mclass.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.MakeUpClasses;
import com.telrera.manban.ui.mclass.entity.SectionItem;

import java.util.List;

public class SelectMakeUpClassAdapter extends BaseSectionQuickAdapter<SectionItem, BaseViewHolder> {

    public SelectMakeUpClassAdapter(int layoutResId, int sectionHeadResId, List<SectionItem> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionItem item) {
        MakeUpClasses.Class makeUpClass = item.t;
        helper.setText(R.id.tv_make_up_class_name, makeUpClass.name);
        // setGone with false hides the view and frees its space; setVisible(true) restores it for
        // rows that have a name.
        if (makeUpClass.teacher_name != null && !makeUpClass.teacher_name.isEmpty()) {
            helper.setText(R.id.tv_make_up_teacher_name, makeUpClass.teacher_name);
            helper.setVisible(R.id.tv_make_up_teacher_name, true);
        } else {
            helper.setGone(R.id.tv_make_up_teacher_name, false);
        }

    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionItem item) {
        helper.setText(R.id.tv_char, item.header);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Positions with no entry in mData, and header rows, keep whatever dividers they already
        // had.
        if (mData.size() <= position) {
            return;
        }
        if (mData.get(position).isHeader) {
            return;
        }
        // Precondition: an item row never sits at position 0, since the row before it is read
        // here.
        if (mData.get(position - 1).isHeader) {
            holder.setVisible(R.id.view_top_divider_long, true);
            holder.setVisible(R.id.view_top_divider_short, false);
        } else {
            holder.setVisible(R.id.view_top_divider_long, false);
            holder.setVisible(R.id.view_top_divider_short, true);
        }

        // The final item in the list, or one followed by a header, closes its group and shows the
        // bottom divider.
        if (mData.size() <= position + 1) {
            holder.setVisible(R.id.view_bottom_divider, true);
            return;
        }
        if (mData.get(position + 1).isHeader) {
            holder.setVisible(R.id.view_bottom_divider, true);
        } else {
            holder.setVisible(R.id.view_bottom_divider, false);
        }
    }
}
