/*
 * Lists users as selectable teachers, each with an avatar, a name and a check mark shown while the
 * user is selected.
 */
package com.telrera.manban.ui.me.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.util.ArrayList;

public class TeacherAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public TeacherAdapter(@Nullable ArrayList<User> data) {
        super(R.layout.item_lv_teacher, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        // A missing avatar falls back to the bundled default header image.
        if (item.getAvatar_uri() == null) {
            ImageLoader2.loadResImageDefault(helper.getView(R.id.iv_header), R.drawable.ic_def_teacher_header);
        } else {
            ImageLoader2.loadPlainImage(helper.getView(R.id.iv_header), item.getAvatar_uri(), 30);
        }
        helper.setText(R.id.tv_name, item.getNameStr());
        // A null selected flag counts as unselected, and setVisible keeps the mark's space while
        // it is hidden.
        helper.setVisible(R.id.iv_selected, Boolean.TRUE.equals(item.isSelected()));
    }
}
