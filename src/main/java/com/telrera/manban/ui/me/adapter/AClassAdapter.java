/*
 * Renders one flat list that mixes two kinds of row: heading rows that show a character, and class
 * rows that show a class name. Each item's type picks the layout registered in the constructor and
 * the cast used in convert. Because of those casts, type 0 items must be AClassResult.AClass and
 * type 1 items must be MClass. Tapping a class row passes that class's id to the listener supplied
 * at construction.
 */
package com.telrera.manban.ui.me.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.AClassResult;
import com.telrera.manban.api.bean.base.MClass;

import java.util.List;

public class AClassAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private OnMClassSelectListener listener;

    public AClassAdapter(List<MultiItemEntity> mList, OnMClassSelectListener listener) {
        super(mList);
        this.listener = listener;

        // The two registrations pair type 0 with the heading layout and type 1 with the class
        // layout. Any other type value has no layout here.
        addItemType(TYPE_LEVEL, R.layout.item_lv_level_fchar);
        addItemType(TYPE_MCLASS, R.layout.item_lv_level_mclass);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL:
                AClassResult.AClass aClass = (AClassResult.AClass) item;
                helper.setText(R.id.tv_char, aClass.fChar);
                break;
            case TYPE_MCLASS:
                MClass mc = (MClass) item;
                helper.setText(R.id.tv_title, mc.name);
                // The listener is called without a null check, so a null listener fails on the
                // first tap of a class row.
                helper.itemView.setOnClickListener(v -> listener.onMClassSelect(mc.id));
                break;
        }
    }

    public interface OnMClassSelectListener {
        void onMClassSelect(int m_class_id);
    }

    public static final int TYPE_LEVEL = 0;

    public static final int TYPE_MCLASS = 1;

}
