/*
 * Binds each Student row of the list: it builds one spanned label with the name at 16dp in a dark
 * colour and, when an age is present, the age description appended at 13dp in an accent colour,
 * then toggles the WeChat and phone icons, loads the avatar, shows the tag text only when tags
 * exist and maps new_status onto a status badge. The adapter keeps no state beyond the list given
 * to its constructor, and the base adapter calls convert for every row it binds.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.sign.adapter.BaseQuickAdapterUtil;

import java.util.List;
import java.util.Set;

public class NotSubmitStusAdapter extends BaseQuickAdapterUtil<Student, BaseViewHolder> {


    /**
     * The list may be null, and each row is inflated from item_lv_cstudent_name_clear.
     */
    public NotSubmitStusAdapter(@Nullable List<Student> data) {
        super(R.layout.item_lv_cstudent_name_clear, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Student item) {
        /* 学生名字，及年龄展示 */
        SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
        nameBuilder.append(item.name);
        /* 名字颜色 */
        nameBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color222222)), 0, nameBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        /* 名字大小 */
        nameBuilder.setSpan(new AbsoluteSizeSpan(16, true), 0, nameBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        /*年龄不为空时添加年龄信息*/

        if (item.age != null) {
            // The name length is kept as the start offset so the age spans cover only the appended
            // text; for a 3-character name plus " 9岁", the age spans run from offset 3 to 6.
            int nameSpanSize = nameBuilder.length();
            nameBuilder.append(" " + item.age_desc);
            /* 9岁 颜色 */
            nameBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorFF6C00)), nameSpanSize, nameBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            /* 9岁字体 */
            nameBuilder.setSpan(new AbsoluteSizeSpan(13, true), nameSpanSize, nameBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        helper.setText(R.id.tv_name, nameBuilder);
        // setGone takes a visible flag, so the WeChat icon shows only when bind_wechat is true and
        // is collapsed otherwise.
        helper.setGone(R.id.iv_wechat_tip, item.bind_wechat);
        // The phone icon needs a default_mobile that is neither empty nor the literal text "null",
        // so a "null" string arriving as a value hides it too.
        helper.setGone(R.id.iv_tel_tip, !TextUtils.isEmpty(item.default_mobile) && !item.default_mobile.equals("null"));
        ImageLoader2.loadPlainImage(helper.getView(R.id.iv_avatar), item.avatar_uri, 40);

        Set<String> tags = item.tags;
        // The tag view is collapsed for a null or empty set, but its text is set from getTagsStr()
        // either way.
        helper.setGone(R.id.tv_raw_student_class, tags != null && !tags.isEmpty()).setText(R.id.tv_raw_student_class, item.getTagsStr());

        // A null status and any value other than suspect or history both hide the badge with
        // setVisible(false), which keeps its layout space, unlike setGone.
        if (item.new_status != null) {
            switch (item.new_status) {
                case "suspect": { // 潜在学生
                    helper.setText(R.id.tv_stu_status, "潜在").setTextColor(R.id.tv_stu_status, mContext.getResources().getColor(R.color.colorFF6C00)).setVisible(R.id.tv_stu_status, true);
                    break;
                }
                case "history": { // 历史学生
                    helper.setText(R.id.tv_stu_status, "历史").setTextColor(R.id.tv_stu_status, mContext.getResources().getColor(R.color.color222222)).setVisible(R.id.tv_stu_status, true);
                    break;
                }
                default: {
                    helper.setVisible(R.id.tv_stu_status, false);
                }
            }
        } else {
            helper.setVisible(R.id.tv_stu_status, false);
        }

    }
}
