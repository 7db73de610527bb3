/*
 * Binds StudentCard rows for cards due for renewal. Each row shows the student's class, avatar and
 * name, how many times a renewal notice was sent, the card type and the remaining balance. Every
 * view is set on both branches of its check, so a reused row does not keep values from an earlier
 * card.
 */
package com.telrera.manban.ui.student.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.event.QuickAdapterUtil;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.view.CustomCircleAvatarImageView;

import java.util.List;

public class NeedRenewCardAdapter extends BaseQuickAdapter<StudentCard, BaseViewHolder> {

    public NeedRenewCardAdapter(@Nullable List<StudentCard> data) {
        super(R.layout.item_lv_need_renew_card, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, StudentCard data) {

        if(data == null) {
            return;
        }

        // The "所在班：" prefix is always written, but the view is collapsed when in_progress_class is
        // empty or null.
        helper.setText(R.id.tv_in_progress_class, "所在班：" + data.in_progress_class)
                .setGone(R.id.tv_in_progress_class, !TextUtils.isEmpty(data.in_progress_class));

        //学生图像, 姓名
        Student student = data.student;
        if(student != null) {
            // The avatar is requested at 35dp converted to pixels for the current device.
            ImageLoader2.loadAvatar((CustomCircleAvatarImageView) helper.getView(R.id.img_avatar), student.avatar(), DeviceUtils.dpToPx(mContext, 35));
            helper.setVisible(R.id.img_avatar, true);

            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_name, student.name);
        }else {
            // Without a student, the name collapses while the avatar goes INVISIBLE and keeps its
            // layout space.
            helper.setGone(R.id.tv_name, false);
            helper.setVisible(R.id.img_avatar, false);
        }

        TextView tv_count = (TextView)helper.getView(R.id.tv_count);
        // The count is a boxed number, so it is null-checked before comparing to 0. Both null and
        // 0 hide it; 3 shows "已通知3次".
        if(data.renew_notify_count == null || data.renew_notify_count == 0) {
            tv_count.setVisibility(View.GONE);
        }else {
            tv_count.setText("已通知" + data.renew_notify_count + "次");
            tv_count.setVisibility(View.VISIBLE);
        }

        //卡类型
        CardType cardType = data.card_type;
        if(cardType != null) {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_class_name, cardType.name);
        } else {
            helper.setGone(R.id.tv_class_name, false);
        }

        //卡剩余
        String  remainStr = null;
        if(!TextUtils.isEmpty(data.card_remain)) {
            remainStr = data.card_remain;
        }
        if(!TextUtils.isEmpty(data.card_remain_note)) {
            if(remainStr == null) {
                remainStr = data.card_remain_note;
            } else {
                remainStr = remainStr + "\n" + data.card_remain_note;
            }
        }

        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_card_remain, remainStr);
    }

}
