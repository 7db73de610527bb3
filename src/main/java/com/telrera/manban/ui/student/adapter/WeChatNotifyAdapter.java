/*
 * Fills each WeChat notification row with its reason, which is hidden when null, and with the
 * student's name and avatar. A missing student gives an empty name and the app logo.
 */
package com.telrera.manban.ui.student.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.WeChatNotify;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.util.List;

public class WeChatNotifyAdapter extends BaseQuickAdapter<WeChatNotify, BaseViewHolder> {

    public WeChatNotifyAdapter(List<WeChatNotify> data) {
        super(R.layout.item_lv_wechat_notify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeChatNotify item) {
        if (item == null)
            return;
        // setGone(id, true) keeps the reason visible, so it shows only when reason is not null.
        helper.setText(R.id.tv_reason, item.reason)
                .setGone(R.id.tv_reason, item.reason != null);

        ImageView iv = helper.getView(R.id.iv_header);
        if (item.student != null) {
            helper.setText(R.id.tv_name, item.student.name);

            String avatarUri = item.student.avatar_uri;
            if (avatarUri == null) {
                // A missing avatar URI shows the bundled logo; otherwise the image loads rounded
                // with 40.
                ImageLoader2.loadResImage(iv, R.drawable.logo);
            } else {
                ImageLoader2.loadRounded(iv, avatarUri, 40);
            }
        } else {
            // Clears the name and resets the image so a recycled row shows nothing from the
            // student it held before.
            helper.setText(R.id.tv_name, "");
            ImageLoader2.loadResImage(iv, R.drawable.logo);
        }
    }
}
