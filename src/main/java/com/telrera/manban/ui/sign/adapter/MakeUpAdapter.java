/*
 * Binds make-up lesson rows showing the class name, the date with start–end time, and an optional
 * organization name. The trailing view is either a "删除" delete text or a drawable with no text,
 * chosen once per adapter by hasDelText.
 */
package com.telrera.manban.ui.sign.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Makeup;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.DrawableUtils;

import java.util.List;
import java.util.Locale;

public class MakeUpAdapter extends BaseQuickAdapter<Makeup, BaseViewHolder> {

  private boolean hasDelText;

  public MakeUpAdapter(@Nullable List<Makeup> data, boolean hasDelText) {
    super(R.layout.item_lv_makeup, data);
    this.hasDelText = hasDelText;
  }

  @Override
  protected void convert(BaseViewHolder helper, Makeup item) {
    TextView delTextView = helper.getView(R.id.tv_del_text);
    // Both branches set text and drawables, so a reused row never keeps the other mode's look;
    // only delete mode registers tv_del_text for the adapter's child click callback.
    if (hasDelText) {
      delTextView.setText("删除");
      delTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      helper.addOnClickListener(R.id.tv_del_text);
    } else {
      delTextView.setText("");
      delTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
          DrawableUtils.INSTANCE.getDrawable(mContext, R.drawable.ic_right_with_right_border_12_bfbfbf), null);
    }

    String className = String.format(Locale.CHINA, "%s", item.classX.name);
    // The date comes from start_time alone, formatted yyyy-MM-dd, followed by the start and end as
    // HH:mm joined by a hyphen.
    String startEndTime = String.format(Locale.CHINA, "%s %s-%s", DateUtils.formatSeconds(item.start_time, "yyyy-MM-dd"), DateUtils.formatSeconds(item.start_time, "HH:mm"), DateUtils.formatSeconds(item.end_time, "HH:mm"));

    helper.setText(R.id.tv_class_name_for_make_up, className);
    helper.setText(R.id.tv_lesson_start_end_time_for_make_up, startEndTime);

    // The organization view is hidden for a null or empty name and shown with the text otherwise.
    if (!TextUtils.isEmpty(item.org_name)) {
      helper.setGone(R.id.tv_org_name, true);
      helper.setText(R.id.tv_org_name, item.org_name);
    } else {
      helper.setGone(R.id.tv_org_name, false);
    }
  }
}
