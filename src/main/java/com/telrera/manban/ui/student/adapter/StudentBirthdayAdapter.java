/*
 * Fills each birthday row from a Student: an optional age label, the countdown text, the name, and
 * an avatar that falls back to the app logo.
 */
package com.telrera.manban.ui.student.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.util.List;
import java.util.Locale;

public class StudentBirthdayAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {

  public StudentBirthdayAdapter(List<Student> data) {
    super(R.layout.item_lv_stuent_birthday, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Student item) {
    if (item == null)
      return;

    // Here setGone(id, true) makes the view visible and false hides it. For example, an age of 6
    // gives "6岁生日".
    if (item.age != null) {
      helper.setText(R.id.tv_age, String.format(Locale.CHINA, "%d岁生日", item.age))
          .setGone(R.id.tv_age, true);
    } else {
      helper.setGone(R.id.tv_age, false);
    }

    helper.setText(R.id.tv_count_down, item.getCountDown());

    ImageView iv = helper.getView(R.id.iv_header);

    helper.setText(R.id.tv_name, item.name);

    String avatarUri = item.avatar_uri;

    // A missing avatar URI shows the bundled logo; otherwise the image loads rounded with 40.
    if (avatarUri == null) {
      ImageLoader2.loadResImage(iv, R.drawable.logo);
    } else {
      ImageLoader2.loadRounded(iv, avatarUri, 40);
    }
  }
}
