/*
 * Binds Origin rows showing the class name, the lesson date with start and end time, and the
 * organization name when one is set.
 */
package com.telrera.manban.ui.sign.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Origin;
import com.telrera.manban.ext.utils.DateUtils;

import java.util.List;
import java.util.Locale;

public class OriginAdapter extends BaseQuickAdapter<Origin, BaseViewHolder> {

  public OriginAdapter(@Nullable List<Origin> data) {
    super(R.layout.item_lv_origin, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Origin item) {
    // The "%s" format yields "null" when the class has no name; item.classX itself must be
    // non-null.
    String className = String.format(Locale.CHINA, "%s", item.classX.name);
    String startEndTime = String.format(Locale.CHINA, "%s %s-%s", DateUtils.formatSeconds(item.start_time, "yyyy-MM-dd"), DateUtils.formatSeconds(item.start_time, "HH:mm"), DateUtils.formatSeconds(item.end_time, "HH:mm"));

    helper.setText(R.id.tv_class_name_for_origin, className);
    helper.setText(R.id.tv_lesson_start_end_time_for_origin, startEndTime);

    // The organization view is hidden for a null or empty name and shown with the text otherwise.
    if (!TextUtils.isEmpty(item.org_name)) {
      helper.setGone(R.id.tv_org_name, true);
      helper.setText(R.id.tv_org_name, item.org_name);
    } else {
      helper.setGone(R.id.tv_org_name, false);
    }
  }
}
