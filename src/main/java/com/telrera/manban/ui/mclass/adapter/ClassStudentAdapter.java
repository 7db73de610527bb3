/*
 * Binds a class's students to rows. Each row shows the name with an optional
 * deleted-from-organization suffix, the avatar, a hidden-state mask with its description, the
 * course-card status and the organization name. The isSel flag switches rows into a selection mode
 * that shows a checkbox reflecting each student's checked field.
 */
package com.telrera.manban.ui.mclass.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.ClassStuS;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.view.CustomCircleAvatarImageView;

import java.util.List;

public class ClassStudentAdapter extends BaseQuickAdapter<ClassStuS, BaseViewHolder> {
    public ClassStudentAdapter(@Nullable List<ClassStuS> data) {
        super(R.layout.item_lv_class_student, data);
    }

    /**
     * Selection-mode flag. Setting it does not refresh any row, so the caller must notify the
     * adapter afterwards.
     */
    private boolean isSel = false;

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassStuS item) {
        if (item == null)
            return;

        // The holder is kept out of the recycle pool, so views changed here are not handed to
        // another row.
        helper.setIsRecyclable(false);

        Student student = item.student;
        // Rows whose item or student is null are left unbound.
        if (student == null)
            return;

        helper.setGone(R.id.cb_select_check, isSel);
        if (isSel) {
            CheckBox cb = helper.getView(R.id.cb_select_check);
            cb.setChecked(student.checked);
        }

        SpannableStringBuilder s = new SpannableStringBuilder();
        s.append(student.name);
        // The name gets a 16dp size and a dark color over its full length before any suffix is
        // appended.
        s.setSpan(new AbsoluteSizeSpan(16, true), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (student.deleted) {
            // The suffix spans start where the name ended. For example, a 3-character name puts
            // the 14dp gray spans from index 3 to the end of "(已从机构删除)", which reads "(deleted
            // from organization)".
            int docleteLen = s.length();
            s.append("(已从机构删除)");
            s.setSpan(new AbsoluteSizeSpan(14, true), docleteLen, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color8b8b8b)), docleteLen, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        helper.setText(R.id.tv_student_name, s)
                .setVisible(R.id.view_mask, student.hide)
                .setText(R.id.tv_hide_desc, item.desc);
        ImageLoader2.loadAvatar((CustomCircleAvatarImageView) helper.getView(R.id.iv_avatar), student.avatar_uri, DeviceUtils.dpToPx(mContext, 35));
        helper.getView(R.id.tv_student_name).setSelected(student.hide);
        // 处理课卡逻辑
        if (student.card_terminated) {
            helper.setText(R.id.tv_student_status, "课卡已终止").setTextColor(R.id.tv_student_status, mContext.getResources().getColor(R.color.colorff5656)).setGone(R.id.tv_student_status, true);
        } else {
            helper.setText(R.id.tv_student_status, student.remain_desc)
                    .setTextColor(R.id.tv_student_status, student.need_renew ? mContext.getResources().getColor(R.color.colorff5656) : mContext.getResources().getColor(R.color.color8b8b8b))
                    .setGone(R.id.tv_student_status, !TextUtils.isEmpty(student.remain_desc));
        }

        helper.setText(R.id.tv_org_name, student.org_name).setGone(R.id.tv_org_name, !TextUtils.isEmpty(student.org_name));

    }
}
