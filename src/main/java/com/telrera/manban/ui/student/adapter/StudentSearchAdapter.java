/*
 * Binds Student rows for a student-picker list. The name and optional age are built as one styled
 * text, followed by the avatar, WeChat and phone icons, the original school tag and a status
 * label. The status label is driven by new_status: "suspect" and "history" each get their own text
 * and colour, and other values hide it. Each holder is marked non-recyclable while it is bound.
 */
package com.telrera.manban.ui.student.adapter;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.view.CustomCircleAvatarImageView;

import java.util.List;

/** 选择学生列表
 *
 */
public class StudentSearchAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {

    public StudentSearchAdapter(List<Student> data) {
        super(R.layout.item_lv_cstudent_name_clear, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, Student data) {
        if (data == null) {
            return;
        }
        // Marking the holder non-recyclable keeps RecyclerView from reusing this row's views for
        // other items while the flag is set.
        helper.setIsRecyclable(false);
        //名字 年龄
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The name gets a 222222 colour span and a 16dp size span, both covering the whole builder
        // so far.
        builder.append(data.name);
        //name_color
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color222222)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //name_size
        builder.setSpan(new AbsoluteSizeSpan(16, true), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //年龄
        if (data.age_desc != null) {
            // start records where the age begins. For name "Li" and age "5岁", start is 2 and the
            // age spans cover 2 to 5, including the leading space.
            int start = builder.length();
            // A space separates age from name. The age then gets an orange 13dp style that
            // overrides the name spans only over its own range.
            builder.append(" " + data.age_desc);
            //age_color
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorFF6C00)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            //age_size
            builder.setSpan(new AbsoluteSizeSpan(13, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        helper.setText(R.id.tv_name, builder);

        //头像图片
        CustomCircleAvatarImageView imgAvatar = (CustomCircleAvatarImageView) helper.getView(R.id.img_avatar);
        String avatarUrl = data.avatar_uri;
        // A null avatar_uri loads the png_def_stu drawable. Otherwise the URL is loaded with size
        // argument 40.
        if (avatarUrl == null) {
            ImageLoader2.loadResImageDefault(imgAvatar, R.drawable.png_def_stu);
        } else {
            ImageLoader2.loadAvatar(imgAvatar, avatarUrl, 40);
        }

        //微信图标
        helper.setGone(R.id.iv_wechat_tip, data.bind_wechat);
        //电话图标
        helper.setGone(R.id.iv_tel_tip, !TextUtils.isEmpty(data.default_mobile) && !data.default_mobile.equals("null"));

        //原班级tag显示
        helper.setGone(R.id.tv_raw_student_class, !TextUtils.isEmpty(data.school) && !data.school.equals("null"))
                .setText(R.id.tv_raw_student_class, data.school);

        /*
            new_status=history 历史
            new_status=suspect 潜在
            其他值不显示tag, 为空时不处理
         */
        String newStatus = data.new_status;
        // A null or unknown status hides tv_stu_status with setVisible, which keeps its space.
        if (newStatus != null) {
            switch (newStatus) {
                // "潜在" is drawn in the orange colour also used for the age.
                case "suspect":
                    helper.setText(R.id.tv_stu_status, "潜在")
                            .setTextColor(R.id.tv_stu_status, mContext.getResources().getColor(R.color.colorFF6C00))
                            .setVisible(R.id.tv_stu_status, true);
                    break;
                // "历史" uses the same dark colour as the name.
                case "history":
                    helper.setText(R.id.tv_stu_status, "历史")
                            .setTextColor(R.id.tv_stu_status, mContext.getResources().getColor(R.color.color222222))
                            .setVisible(R.id.tv_stu_status, true);
                    break;
                default:
                    helper.setVisible(R.id.tv_stu_status, false);
                    break;
            }
        } else {
            helper.setVisible(R.id.tv_stu_status, false);
        }
    }
}
