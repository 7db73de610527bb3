/*
 * Binds one row of a class's student list: the styled name with an optional deleted suffix, a mask
 * for hidden students, the avatar, remaining-lessons or terminated-card text, and the organisation
 * name. The isSel flag, set by the owner through setSel, switches every row between plain and
 * multi-select mode. In multi-select mode a checkbox mirrors the student's checked field. Rows
 * whose item or nested student is null are left unbound.
 */
package com.telrera.manban.ui.mclass.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.ClassStuS;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.util.List;

/**
 * @describe 班级-学生
 */
public class ClassStudenAdapter extends BaseQuickAdapter<ClassStuS, BaseViewHolder> {

    /**
     * Applies to all rows; rows already on screen keep their old look until they are bound again.
     */
    private boolean isSel = false;

    public ClassStudenAdapter(@Nullable List<ClassStuS> data) {
        super(R.layout.item_lv_class_student, data);
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassStuS item) {
        // A null item or null student returns early, so the recycled view keeps whatever the
        // previous row set on it.
        if (item == null) {
            return;
        }
        Student i = item.student;
        if (i == null) {
            return;
        }
        // 多选
        helper.setGone(R.id.cb_select_check, isSel);
        if (isSel) {
            // The checkbox state is synced only in multi-select mode, since it is hidden
            // otherwise.
            CheckBox cbSelectCheck = helper.getView(R.id.cb_select_check);
            cbSelectCheck.setChecked(i.checked);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The name gets a 16dp dark grey style; the true flag on AbsoluteSizeSpan makes the size
        // density-independent.
        builder.append(i.name);
        // 设置文字大小
        builder.setSpan(new AbsoluteSizeSpan(16, true)//字号
                , 0//开始位置
                , builder.length() //结束位置
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体颜色

        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222))
                , 0
                , builder.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (i.deleted) {
            // tmp marks where the suffix starts, so the smaller grey style covers only the
            // appended text. Example: a four-character name gives tmp 4, and the suffix spans from
            // 4 to the new end.
            int tmp = builder.length();
            builder.append("(已从机构删除)");
            builder.setSpan(new AbsoluteSizeSpan(14, true)//字号
                    , tmp//开始位置
                    , builder.length() //结束位置
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体颜色

            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color8b8b8b))
                    , tmp
                    , builder.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // setVisible keeps the mask's space when it is hidden, unlike setGone; the name view's
        // selected state below also follows hide.
        helper.setText(R.id.tv_name, builder)
                .setVisible(R.id.view_mask, i.hide)
                .setText(R.id.tv_hide_desc, item.desc)
        ;
        ImageView view = helper.getView(R.id.iv_avatar);
        ImageLoader2.loadPlainImage(view, i.avatar_uri, ViewUtils.dp(mContext, 35));
        helper.getView(R.id.tv_name).setSelected(i.hide);
        // A terminated card always shows a red label; otherwise the remaining-lessons text shows
        // in grey, and only when it is non-empty.
        if(i.card_terminated){
            helper.setText(R.id.tv_remain_lesson_count, "课卡已终止")
                    .setTextColor(R.id.tv_remain_lesson_count, mContext.getResources().getColor(R.color.colorff5656))
                    .setGone(R.id.tv_remain_lesson_count, true);
        }else{
            helper.setText(R.id.tv_remain_lesson_count, i.remain_desc)
                    .setTextColor(R.id.tv_remain_lesson_count, mContext.getResources().getColor(R.color.color8b8b8b))
                    .setGone(R.id.tv_remain_lesson_count, !TextUtils.isEmpty(i.remain_desc));
        }


        // The organisation line is removed when org_name is empty or null.
        helper.setText(R.id.tvOrgName, i.org_name)
                .setGone(R.id.tvOrgName, !TextUtils.isEmpty(i.org_name));
    }

}
