/*
 * Binds a sectioned student list. Heading rows show the section's header text. Each student row
 * builds a styled title from the name plus an age, toggles the WeChat, phone, tag and status
 * indicators, and loads a 40-sized avatar. The age comes from the stored age field when present.
 * Otherwise it is derived from the birthday through DateUtils.
 */
package com.telrera.manban.ui.me.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.me.sectionEntries.StudentSectionEntries;
import com.telrera.manban.view.CustomCircleAvatarImageView;

import java.util.ArrayList;
import java.util.List;

public class CStudentAdapter extends BaseSectionQuickAdapter<StudentSectionEntries, BaseViewHolder> {
    public CStudentAdapter(int layoutResId, int sectionHeadResId, List<StudentSectionEntries> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    public CStudentAdapter(int layoutResId, int sectionHeadResId, ArrayList<StudentSectionEntries> arrayList) {
        super(layoutResId, sectionHeadResId, arrayList);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentSectionEntries item) {
        // Recycling is turned off for every student row, so a bound holder is never reused for
        // another student. This costs memory on long lists.
        helper.setIsRecyclable(false);
        Student student = item.t;

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(student.name);
        // The name gets dark 16dip spans. With SPAN_EXCLUSIVE_INCLUSIVE these spans also stretch
        // over text appended after them, so the suffix below adds its own orange 13dip spans
        // starting at its offset len.
        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color222222)), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(16, true), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A stored age wins, and the birthday is consulted only when age is null. For example,
        // name "Li" with age 7 gives "Li 7岁", with the suffix spans running from offset 2 to 5.
        if (student.age != null) {
            int len = ssb.length();
            ssb.append(" " + student.age + "岁");
            ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorFF6C00)), len, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(13, true), len, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (!TextUtils.isEmpty(student.birthday())) {
            // formatTimeSpan receives the current time plus 86,400,000 ms (one day) and the
            // birthday parsed as yyyy-MM-dd. If it returns empty, nothing is appended and the
            // title is the name alone.
            String birthday = DateUtils.formatTimeSpan(System.currentTimeMillis() + (1000L * 60 * 60 * 24), DateUtils.parseToMillis(student.birthday(), "yyyy-MM-dd"));
            if (!TextUtils.isEmpty(birthday)) {
                int len = ssb.length();
                ssb.append(" " + birthday);
                ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorFF6C00)), len, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(new AbsoluteSizeSpan(13, true), len, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        helper.setText(R.id.tv_title, ssb);

        // In this adapter library, setGone(true) shows a view and setGone(false) removes it from
        // layout. So the WeChat mark appears only when bind_wechat is true.
        helper.setGone(R.id.iv_wechat_tip, student.bind_wechat);
        // The phone mark stays hidden both for an empty mobile and for the literal text "null".
        helper.setGone(R.id.iv_tel_tip, !TextUtils.isEmpty(student.default_mobile) && !student.default_mobile.equals("null"));

        CustomCircleAvatarImageView avatarImageView = (CustomCircleAvatarImageView) helper.getView(R.id.civ_avatar);
        ImageLoader2.loadAvatar(avatarImageView, student.avatar_uri, 40);
        helper.setGone(R.id.tv_raw_student_class, !TextUtils.isEmpty(student.getTagsStr())).setText(R.id.tv_raw_student_class, student.getTagsStr());

        // Only "suspect" and "history" show a status badge, each with its own text and color. Any
        // other value, or null, hides the badge. setVisible(false) makes it invisible, so its
        // space is kept.
        if (student.new_status != null) {
            switch (student.new_status) {
                case "suspect":
                    helper.setText(R.id.tv_stu_status, "潜在")
                            .setTextColor(R.id.tv_stu_status,
                                    mContext.getResources().getColor(R.color.colorFF6C00))
                            .setVisible(R.id.tv_stu_status, true);
                    break;
                case "history":
                    helper.setText(R.id.tv_stu_status, "历史")
                            .setTextColor(R.id.tv_stu_status,
                                    mContext.getResources().getColor(R.color.color222222))
                            .setVisible(R.id.tv_stu_status, true);
                    break;
                default:
                    helper.setVisible(R.id.tv_stu_status, false);
            }
        } else {
            helper.setVisible(R.id.tv_stu_status, false);
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, StudentSectionEntries item) {
        helper.setText(R.id.tv_char, item.header);
    }
}
