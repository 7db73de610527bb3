/*
 * Binds teachers into rows with a name, a small avatar and a check box that mirrors each teacher's
 * isChecked.
 */
package com.telrera.manban.ui.mclass.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.util.List;

public class SelectTeacherAdapter extends BaseQuickAdapter<Teacher, BaseViewHolder> {

    public SelectTeacherAdapter(@Nullable List<Teacher> data) {
        super(R.layout.item_lv_select_teachers, data);
    }

    /**
     * Avatar and check box are both reset on every bind because rows are recycled; a selection
     * change must go through isChecked and a refresh.
     */
    @Override
    protected void convert(BaseViewHolder holder, Teacher item) {
        holder.setText(R.id.tv_teacher_name_toolbar, item.name);
        // An empty avatar_uri clears iv_avatar.
        if (!TextUtils.isEmpty(item.avatar_uri))
            ImageLoader2.loadAvatarSmall((ImageView) holder.getView(R.id.iv_avatar)
                    , item.avatar_uri);
        else
            ((ImageView) holder.getView(R.id.iv_avatar)).setImageDrawable(null);

        ((CheckBox) holder.getView(R.id.cbTeacher)).setChecked(item.isChecked);
    }
}
