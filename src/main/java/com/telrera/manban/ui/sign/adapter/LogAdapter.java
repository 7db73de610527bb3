/*
 * Binds log rows showing each entry's text and time; the top divider is visible only on the first
 * row, and only when the adapter was built with isActivity true.
 */
package com.telrera.manban.ui.sign.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Log;

import java.util.List;

public class LogAdapter extends BaseQuickAdapter<Log, BaseViewHolder> {

  private boolean isActivity;

  public LogAdapter(@Nullable List<Log> data, boolean isActivity) {
    super(R.layout.item_lv_sign_log, data);
    this.isActivity = isActivity;
  }

  @Override
  protected void convert(BaseViewHolder helper, Log item) {
    helper.setText(R.id.tv_log, item.log).setText(R.id.tv_time, item.time);
    helper.setGone(R.id.top_divider, helper.getLayoutPosition() == 0 && isActivity);
  }
}
