/*
 * Binds Teacher records to rows of a BaseQuickAdapter list, showing an avatar, a name and a mobile
 * number for each row.
 */
package com.telrera.manban.ui.me.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.util.List;

public class UserAdapter extends BaseQuickAdapter<Teacher, BaseViewHolder> {

    public UserAdapter(@Nullable List<Teacher> data) {
        super(R.layout.item_lv_user, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Teacher teacher) {
        ImageView imageView = (ImageView) holder.getView(R.id.ci_avatar);
        String imagePath = teacher.avatar_uri;
        // Only a null path falls back to the bundled default header image; an empty string is
        // still handed to the loader.
        if (imagePath != null) {
            ImageLoader2.loadPlainImage(imageView, imagePath, 40);
        } else {
            ImageLoader2.loadResImageDefault(imageView, R.drawable.ic_def_teacher_header);
        }

        // The visibility flag comes from the raw name field, while the text shown comes from
        // getNameStr, so the two can differ.
        holder
                .setText(R.id.tv_name, teacher.getNameStr())
                .setGone(R.id.tv_name, !TextUtils.isEmpty(teacher.name));

        holder
                .setText(R.id.tv_mobile, teacher.mobile)
                .setGone(R.id.tv_mobile, !TextUtils.isEmpty(teacher.mobile));
    }
}
