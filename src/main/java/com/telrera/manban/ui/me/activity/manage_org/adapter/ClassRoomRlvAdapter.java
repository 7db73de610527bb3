/*
 * Binds a list of classroom entries to rows inflated from one item layout, showing each entry's
 * name and, when its note is non-empty, the note text. When the entry also has attachments, an
 * inline picture icon is drawn after the note by covering two appended characters with a centered
 * image span; otherwise the row's separate picture view is hidden. Row taps pass the bound
 * position to the listener stored through setClassRoomItemOnClickListener. The click handler calls
 * that listener directly, so it has to be set before any row is tapped.
 */
package com.telrera.manban.ui.me.activity.manage_org.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.span.CenteredImageSpan;
import com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean;

import java.util.ArrayList;

public class ClassRoomRlvAdapter extends RecyclerView.Adapter {
    /**
     * Stored by reference from the constructor, so changes the caller makes to this list appear
     * after the next notify or bind.
     */
    private ArrayList<ClassRoomBean.ClassRoom> list;
    private Context context;
    private final LayoutInflater layoutInflater;
    private Activity activity;

    public ClassRoomRlvAdapter(Context context, Activity activity, ArrayList<ClassRoomBean.ClassRoom> list) {
        this.context = context;
        this.activity = activity;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position; onCreateViewHolder ignores viewType and always inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_classrooms_list, parent, false);
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        vh.tv_classroom_name.setText(list.get(position).name);

        // A null note hides the description. A non-null but empty note skips the inner block, so
        // that row's description text and visibility are left untouched.
        if (list.get(position).note != null) {
            if (list.get(position).note.length() > 0){

                vh.tv_classroom_desc.setVisibility(View.VISIBLE);
                vh.tv_classroom_desc.setText(list.get(position).note);
                // attachments must be non-null whenever the note is non-empty, because size() is
                // called on it here.
                if (list.get(position).attachments.size() != 0) {
                    // 添加spannableStringBuilder。添加图片到末尾
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    // The span starts right after the note. For the note "abc", setSpanStart is 3,
                    // the two appended characters sit at indexes 3 and 4, and the span [3, 5)
                    // replaces both with the icon.
                    int setSpanStart = list.get(position).note.length();
                    ssb.append(list.get(position).note).append("图片");
                    ssb.setSpan(new CenteredImageSpan(context, R.drawable.png_picture_black_w19_h15), setSpanStart, setSpanStart + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    vh.tv_classroom_desc.setText(ssb);
                } else {
                    // 图片为0
                    vh.tv_classroom_desc.setText(list.get(position).note);

                    // iv_tupian is hidden only in this branch; in the attachment branch the icon
                    // is part of the text instead.
                    vh.iv_tupian.setVisibility(View.GONE);
                }
            }



        }else{
            vh.tv_classroom_desc.setVisibility(View.GONE);
        }
        // The lambda captures the position at bind time, and that is the value the listener
        // receives.
        vh.itemView.setOnClickListener(v -> classRoomItemOnClickListener.MyItemOnClickListener(position));
    }

    /**
     * Public, so it can be assigned directly as well as through the setter below.
     */
    public ClassRoomItemOnClickListener classRoomItemOnClickListener;


    /***
     * 点击item
     */
    public interface ClassRoomItemOnClickListener{
        void MyItemOnClickListener(int pos);
    }

    public void setClassRoomItemOnClickListener(ClassRoomItemOnClickListener classRoomItemOnClickListener){
        this.classRoomItemOnClickListener = classRoomItemOnClickListener;
    }

    /**
     * Looks up the name, description and picture views once per holder so that binding does not
     * search the row again.
     */
    public class Vh extends RecyclerView.ViewHolder {
        private final TextView tv_classroom_name,tv_classroom_desc;
        private final ImageView iv_tupian;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tv_classroom_name = (TextView) itemView.findViewById(R.id.tv_class_room_name);
            tv_classroom_desc = (TextView) itemView.findViewById(R.id.tv_classroom_desc);
            iv_tupian = (ImageView) itemView.findViewById(R.id.iv_tupian);
        }
    }


}
