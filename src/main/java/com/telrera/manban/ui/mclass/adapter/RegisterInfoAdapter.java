/*
 * Binds students to one of four row layouts, chosen by each Student's item type, and fills an
 * avatar in every row. A row shows either an add button or a registration summary. Add and edit
 * clicks go out through an optional OnAdapterChildListener, while delete is handled here by
 * clearing buyInfo and redrawing that row.
 */
package com.telrera.manban.ui.mclass.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.view.NameAvatarItem;

import java.util.ArrayList;

public class RegisterInfoAdapter extends BaseMultiItemQuickAdapter<Student, BaseViewHolder> {

    private OnAdapterChildListener listener;

    public RegisterInfoAdapter(ArrayList<Student> data) {
        super(data);
        // Types 101, 11 and 12 all read buyInfo for tv_desc, so students of those types need a
        // non-null buyInfo; type 1 shows the add button instead.
        addItemType(101, R.layout.item_lv_by_lesson);
        addItemType(11, R.layout.item_lv_by_time);
        addItemType(12, R.layout.item_lv_related_others);
        addItemType(1, R.layout.item_lv_buyinfo);
    }

    public void setAdapterListener(OnAdapterChildListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final Student item) {
        ((NameAvatarItem) holder.getView(R.id.nai_name_avatar)).setAvatar(item.avatar_uri, item.name);
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case 1:
                // The position is read at click time rather than bind time, so it stays current
                // after rows above it move.
                holder.getView(R.id.tv_add_reg).setOnClickListener(v -> {
                    if (listener != null)
                        listener.onAddInfoClick(item.id, holder.getAdapterPosition());
                });
                break;
            case 101:
            case 11:
            case 12:
                holder.setText(R.id.tv_desc, item.buyInfo.getRegisterInfoStr());
                break;
        }

        // getView returns null when the layout has no tv_del, so only layouts that include it get
        // the delete handler.
        View tv_del = holder.getView(R.id.tv_del);
        if (tv_del != null) {
            tv_del.setOnClickListener(v -> {
                item.buyInfo = null;
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        View tv_edit = holder.getView(R.id.tv_edit);
        if (tv_edit != null) {
            tv_edit.setOnClickListener(v -> {
                if (listener != null)
                    listener.onEditCreateClick(item, holder.getAdapterPosition());
            });
        }
    }

    public interface OnAdapterChildListener {

        void onAddInfoClick(int sid, int position);

        void onEditCreateClick(Student s, int position);

    }
}
