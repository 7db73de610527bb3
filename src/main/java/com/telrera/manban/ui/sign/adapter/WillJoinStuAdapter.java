/*
 * Binds rows of students who can join a class: avatar, name and a join button whose background and
 * text follow the student's checked flag, plus a formatted action_time line.
 */
package com.telrera.manban.ui.sign.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.WillJoinStu;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.event.QuickAdapterUtil;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.util.List;

public class WillJoinStuAdapter extends BaseQuickAdapter<WillJoinStu, BaseViewHolder> {


    public WillJoinStuAdapter(@Nullable List<WillJoinStu> data) {
        super(R.layout.item_lv_will_join_stu, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WillJoinStu willJoinStu) {
        // A null entry binds nothing, leaving the row's views as inflated.
        if ( willJoinStu == null )
            return;

        Student will_join_stu = willJoinStu.student;
        // Without a student, the avatar, name and button are left untouched and no click is
        // registered, but the time line below is still set.
        if ( will_join_stu != null ) {
            ImageLoader2.loadSizedImageDp( holder.getView( R.id.iv_avatar ) , will_join_stu.avatar(), 35 );
            QuickAdapterUtil.setTextOrGone(holder , R.id.tv_student_name , will_join_stu.name);//学生名字

            holder.addOnClickListener( R.id.tv_add );

            TextView tv_add = holder.getView( R.id.tv_add );
            // checked picks the grey background with the already-joined label; unchecked uses the
            // selector background with the join-from-this-lesson label.
            tv_add.setBackgroundResource(will_join_stu.checked ? R.drawable.shape_bg_8b8b8b_corner_4dp :  R.drawable.selector_true_8b8b8b_false_4688f1 );
            tv_add.setText( will_join_stu.checked ? "已加入此节" : "从此节插班" );
        }

        // action_time goes through DateUtils.formatSeconds with a year-month-day hour:minute
        // pattern, and a fixed suffix is appended before the text is set.
        QuickAdapterUtil.setTextOrGone(holder , R.id.tv_join_time , DateUtils.formatSeconds(willJoinStu.action_time,"yyyy年MM月dd日 HH:mm") + "加入本班");
    }
}
