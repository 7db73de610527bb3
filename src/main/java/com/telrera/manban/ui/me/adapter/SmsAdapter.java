/*
 * Binds SMS package price items into rows of the item_lv_sms layout, showing each count with a 条
 * suffix beside its price. The count label is sized to a third of the screen width less 30dp, and
 * only the row at adapter position 0 is marked selected.
 */
package com.telrera.manban.ui.me.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.SmsPriceResult;
import com.telrera.manban.ext.utils.DeviceUtils;

import java.util.List;

public class SmsAdapter extends BaseQuickAdapter<SmsPriceResult.SmsItem, BaseViewHolder> {
    public SmsAdapter(List<SmsPriceResult.SmsItem> data) {
        super(R.layout.item_lv_sms, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmsPriceResult.SmsItem item) {
        helper.setText(R.id.tv_sms_count, item.count + "条")
                .setText(R.id.tv_sms_price, item.getPrice());
        // For example, a 1080px screen where 30dp is 90px gives 990, so the count label becomes
        // 330px wide.
        int width = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 30);
        TextView tvCount = helper.getView(R.id.tv_sms_count);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvCount.getLayoutParams();
        params.width = width / 3;
        tvCount.setLayoutParams(params);
        tvCount.setSelected(helper.getLayoutPosition() == 0);
    }
}
