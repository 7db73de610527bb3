/*
 * Shows a row of student avatars: each cell loads its student's avatar with the size value given
 * at construction, and the left spacer view, when the layout has one, is visible only on the first
 * cell.
 */
package com.telrera.manban.ui.sign.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.util.List;

public class AvatarAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {

  private int avatarSlideDP;

  public AvatarAdapter(int layoutResId, @Nullable List<Student> data, int avatarSlideDP) {
    super(layoutResId, data);
    this.avatarSlideDP = avatarSlideDP;
  }

  /**
   * Swaps in the given list by reference and redraws every row, so later edits to that same list
   * appear on the next bind.
   */
  public void refresh(List<Student> data) {
    this.mData = data;
    notifyDataSetChanged();
  }

  @Override
  protected void convert(BaseViewHolder helper, Student item) {

    // 不复用此 holder
    helper.setIsRecyclable(false);
    ImageLoader2.loadAvatar(helper.getView(R.id.img_avatar), item.avatar_uri, avatarSlideDP);

    if (helper.getView(R.id.space_left) != null) {
      helper.setGone(R.id.space_left, helper.getLayoutPosition() == 0);
    }
  }
}
