/*
 * Binds StudentWithStreamID rows after students are added to a class. Each row shows the wrapped
 * student's name, avatar, WeChat and phone icons and original school tag. It also has a button to
 * complete sign-up details, whose look depends on isImproveBuyInfo. Taps on that button reach the
 * adapter's child-click listener.
 */
package com.telrera.manban.ui.student.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.StudentWithStreamID;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.event.QuickAdapterUtil;
import com.telrera.manban.ext.utils.DrawableUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.util.List;

/** 补充信息列表适配器
 */
public class StuAddClassSuccessAdapter extends BaseQuickAdapter<StudentWithStreamID, BaseViewHolder> {

    public StuAddClassSuccessAdapter(@Nullable List<StudentWithStreamID> data) {
        super(R.layout.item_lv_improve_buy_info, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, StudentWithStreamID item) {

        if (item == null) {
            return;
        }
        Student data = item.student;
        // A wrapper without a student returns early, so no view of that row is updated.
        if (data == null) {
            return;
        }
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_name, data.name);

        //微信图标
        helper.setGone(R.id.iv_wechat_tip, data.bind_wechat);
        //电话图标
        helper.setGone(R.id.iv_tel_tip, !TextUtils.isEmpty(data.default_mobile) && !data.default_mobile.equals("null"));

        ImageView img_avatar = helper.getView(R.id.img_avatar);
        ImageLoader2.loadAvatarSmall(img_avatar, data.avatar_uri);

        //原班级tag显示
        helper.setGone(R.id.tv_raw_student_class, !TextUtils.isEmpty(data.school) && !data.school.equals("null"))
                .setText(R.id.tv_raw_student_class, data.school);

        TextView tvImproveBuyInfo = helper.getView(R.id.tv_improve_buy_info);
        // When the info is already completed, both text and drawables are cleared. Otherwise the
        // label and a pen icon at its left are set. Each branch undoes the other, so reused rows
        // stay correct.
        if(data.isImproveBuyInfo) {// 补充报名信息按钮
            tvImproveBuyInfo.setText(null);
            tvImproveBuyInfo.setCompoundDrawables(null, null, null, null);
        } else {
            tvImproveBuyInfo.setText("补充报名信息");
            tvImproveBuyInfo.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(mContext, R.drawable.ic_pen_center_empty),
                    null, null ,null);
        }

        // Registers the button so its taps go to the adapter's child-click callback instead of the
        // row click.
        helper.addOnClickListener(R.id.tv_improve_buy_info);

    }
}
