/*
 * Binds a selectable student list: each row shows the name, the avatar loaded with size value 50,
 * and a selection mark driven by the student's isSelected flag.
 */
package com.telrera.manban.ui.sign.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.util.List;

public class BatchAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {

  public BatchAdapter(@Nullable List<Student> data) {
    super(R.layout.item_lv_batch, data);
  }

  public BatchAdapter(int layoutResId, @Nullable List<Student> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Student item) {
    helper.setText(R.id.tv_name, item.name);
    ImageLoader2.loadAvatar(helper.getView(R.id.img_avatar), item.avatar_uri, 50);
    // Set on every bind, so a reused row shows the current student's selection rather than the
    // previous one's.
    helper.getView(R.id.iv_select).setSelected(item.isSelected);
  }
}
