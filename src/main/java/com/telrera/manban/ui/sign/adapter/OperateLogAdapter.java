/*
 * Binds operation-log rows, writing each entry's log text and time into the two text views of
 * item_lv_operate_log.
 */
package com.telrera.manban.ui.sign.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Log;

import java.util.List;

public class OperateLogAdapter extends BaseQuickAdapter<Log, BaseViewHolder> {
  public OperateLogAdapter(@Nullable List<Log> data) {
    super(R.layout.item_lv_operate_log, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Log item) {
    helper.setText(R.id.tv_log, item.log);
    helper.setText(R.id.tv_time, item.time);
  }
}
