/*
 * Turns a student's timeline entries into RecyclerView rows of two layouts: follow-up activities
 * in item_followuprecord held by Vh1, and lead records in item_followuprecord_leads held by Vh2.
 * getItemViewType classifies each entry by which of its two parts is present, onCreateViewHolder
 * picks the layout from that type, and onBindViewHolder fills the holder and wires its clicks.
 * Follow rows split their attachments into an image and video grid, audio players and file views.
 * Lead rows format a status label and two times, and open a lead detail screen on tap. The list is
 * kept by reference, so its owner changes it and notifies the adapter.
 */
package com.telrera.manban.ui.me.activity.student_info.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.ui.common.view.audio.AudioDisplayer;
import com.telrera.manban.ui.common.view.file.DocumentsFileView;
import com.telrera.manban.ui.crm.activity.LeadsDetailActivity;
import com.telrera.manban.ui.me.activity.student_info.UpdateFollowUpRecordActivity;
import com.telrera.manban.ui.me.activity.student_info.bean.StudentActBean;
import com.telrera.manban.ui.util.AttachmentsClassifyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Binds two row kinds. A follow row has only student_activity. A leads row has only leads. Any
 * other view type, including 2, is inflated and bound as a leads row; one without leads gets only
 * its divider set.
 */
public class FollowUpAdapter extends RecyclerView.Adapter {

    private final int VIEW_TYPE_FOLLOW = 0;
    private final int VIEW_TYPE_LEADS = 1;

    private Context context;
    private Activity activity;

    private ArrayList<StudentActBean.StudentActivitiesBean> list;

    public DeleteOnClickListener deleteOnClickListener;

    public void setDeleteOnClickListener(DeleteOnClickListener deleteOnClickListener) {
        this.deleteOnClickListener = deleteOnClickListener;
    }

    private int student_id;

    private LayoutInflater layoutInflater;


    /**
     * list is stored by reference, not copied. context builds the inflater and starts every
     * screen, while activity is only handed to the image grid adapter.
     */
    public FollowUpAdapter(Context context, Activity activity, ArrayList<StudentActBean.StudentActivitiesBean> list, int student_id) {
        this.context = context;
        this.activity = activity;
        this.list = list;
        this.student_id = student_id;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Example: an entry with both student_activity and leads set, or with neither, returns 2 and
     * is therefore inflated as a lead row.
     */
    @Override
    public int getItemViewType(int position) {
        StudentActBean.StudentActivitiesBean.StudentActivityBean studentActivity = list.get(position).getStudent_activity();
        StudentActBean.StudentActivitiesBean.LeadsBean leads = list.get(position).getLeads();
        if (studentActivity != null && leads == null) {
            return VIEW_TYPE_FOLLOW;
        } else if (leads != null && studentActivity == null) {
            return VIEW_TYPE_LEADS;
        } else {
            return 2;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_FOLLOW) {
            View inflate = layoutInflater.inflate(R.layout.item_followuprecord, parent, false);
            return new Vh1(inflate);
        } else {
            View inflate = layoutInflater.inflate(R.layout.item_followuprecord_leads, parent, false);
            return new Vh2(inflate);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's own type rather than re-reading the entry, so the Vh1 and Vh2
        // casts always match what onCreateViewHolder built.
        if (holder.getItemViewType() == VIEW_TYPE_FOLLOW) {
            Vh1 activityViewHolder = (Vh1) holder;

            // The sjz_shang view is hidden only on the first row. Both branches set it because a
            // recycled holder may come from another position.
            if(position == 0) {
                activityViewHolder.tv_sjz.setVisibility(View.GONE);
            } else {
                activityViewHolder.tv_sjz.setVisibility(View.VISIBLE);
            }
            String name = list.get(position).getStudent_activity().getActivity_title();
            // When the title is null, setText is skipped and the holder keeps whatever text it
            // already shows.
            if (name != null) {
                activityViewHolder.tv_name.setText(name);
            }

            //添加record content

            if(list.get(position).getStudent_activity().getContent() != null){
                // Empty content hides the text view, and non-empty content shows it.
                if(list.get(position).getStudent_activity().getContent().length() < 1){
                    activityViewHolder.tv_content.setVisibility(View.GONE);
                }else {
                    activityViewHolder.tv_content.setVisibility(View.VISIBLE);
                }
                // Content is non-null in this branch, so this condition is false and the text is
                // always set. Empty content is set but stays hidden by the length check above.
                if (list.get(position).getStudent_activity().getContent().equals("")
                        && list.get(position).getStudent_activity().getContent() == null) {
                    activityViewHolder.tv_content.setVisibility(View.GONE);
                } else {
                    //判断是否系统消息
                    if (name != null && name.equals("系统")) {
                        // Rows titled 系统 render through Html.fromHtml: the type description in
                        // bold with a colon, then the content, which is also parsed as HTML.
                        // Example: type_desc A and content B show a bold "A: " followed by B.
                        String html = "<b><font>" + list.get(position).getStudent_activity().getType_desc() + ": </font></b>" + list.get(position).getStudent_activity().getContent();
                        activityViewHolder.tv_content.setText(Html.fromHtml(html));
                    } else {
                        activityViewHolder.tv_content.setText(list.get(position).getStudent_activity().getContent());
                    }
                }
            }else {
                activityViewHolder.tv_content.setVisibility(View.GONE);
            }

            //删除修改按钮
            int menuSize = list.get(position).getStudent_activity().getMenu().size();
            if (menuSize == 0) {
                activityViewHolder.tv_del.setVisibility(View.GONE);
                activityViewHolder.tv_update.setVisibility(View.GONE);
            } else if (menuSize == 1) {
                String onlyMenu = list.get(position).getStudent_activity().getMenu().get(0);
                if (onlyMenu.equals("delete")) {
                    activityViewHolder.tv_del.setVisibility(View.VISIBLE);
                    activityViewHolder.tv_update.setVisibility(View.GONE);
                } else if (onlyMenu.equals("update")) {
                    activityViewHolder.tv_update.setVisibility(View.VISIBLE);
                    activityViewHolder.tv_del.setVisibility(View.GONE);
                }
            } else if (menuSize == 2) {
                activityViewHolder.tv_update.setVisibility(View.VISIBLE);
                activityViewHolder.tv_del.setVisibility(View.VISIBLE);
            }

            // 沟通方式
            String contact_description = list.get(position).getStudent_activity().getContact_method_desc();
            // Both branches set visibility and text, so recycled holders do not keep another row's
            // contact method.
            if (contact_description != null) {
                activityViewHolder.tv_gtfs.setVisibility(View.VISIBLE);
                activityViewHolder.tv_gtfs.setText("沟通方式：" + contact_description);
            } else {
                activityViewHolder.tv_gtfs.setVisibility(View.GONE);
                activityViewHolder.tv_gtfs.setText("");
            }

            // 创建时间
            if (list.get(position).getStudent_activity().getCreate_time() != 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置时间格式
                String formattedTime = sdf.format(new Date(list.get(position).getStudent_activity().getCreate_time() * 1000L)); // 转换为毫秒
                activityViewHolder.tv_time.setText(formattedTime);
                activityViewHolder.tv_time.setVisibility(View.VISIBLE);
            } else {
                activityViewHolder.tv_time.setVisibility(View.GONE);
            }


            // The lambda captures the position from this bind, so a click acts on the index the
            // row had when it was last bound.
            activityViewHolder.tv_del.setOnClickListener(v -> {
                showDialog(v, position);
            });
            activityViewHolder.tv_update.setOnClickListener(v -> {
                Intent intent = new Intent(context, UpdateFollowUpRecordActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                // The extras carry the record's id, flag, contact method, content and attachments
                // under keys the update screen must read by the same names.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("student_id", student_id);
                intent.putExtra("student_activity_id", list.get(position).getStudent_activity().getId());
                intent.putExtra("save_to_moment", list.get(position).getStudent_activity().isSave_to_moment());
                intent.putExtra("contact_method_desc", list.get(position).getStudent_activity().getContact_method_desc());
                intent.putExtra("content", list.get(position).getStudent_activity().getContent());
                intent.putExtra("Attachments", list.get(position).getStudent_activity().getAttachments());
                context.startActivity(intent);
            });

            //图片视频
            RecyclerView recyclerView_imageAndVideo = activityViewHolder.recyclerview;
            // The cast requires getImageAndVideo to return an ArrayList, or a ClassCastException
            // is thrown. Counts 0, 1, 2 and 4 use 2 columns, and 3, 5 and anything above 5 use 3.
            // For example, 4 items form a 2 by 2 grid, and 5 items a row of 3 and a row of 2.
            ArrayList<Attachment> imageAndVideo = (ArrayList<Attachment>) AttachmentsClassifyUtil.Companion.getImageAndVideo(list.get(position).getStudent_activity().getAttachments());
            switch (imageAndVideo.size()) {
                case 0:
                case 1:
                case 2:
                case 4:
                    recyclerView_imageAndVideo.setLayoutManager(new GridLayoutManager(context, 2));
                    break;
                case 3:
                case 5:
                    recyclerView_imageAndVideo.setLayoutManager(new GridLayoutManager(context, 3));
                    break;
                default:
                    recyclerView_imageAndVideo.setLayoutManager(new GridLayoutManager(context, 3));
                    break;

            }
            // A new RlvAdapter is built on each bind, so the grid always reflects this row's
            // media. Nested scrolling is turned off so the grid moves with the outer list instead
            // of scrolling on its own.
            RlvAdapter rlvAdapter_images = new RlvAdapter(context, activity, imageAndVideo);
            recyclerView_imageAndVideo.setAdapter(rlvAdapter_images);

            rlvAdapter_images.notifyDataSetChanged();
            recyclerView_imageAndVideo.setNestedScrollingEnabled(false);

            //音频
            LinearLayout audioLinearLayout = activityViewHolder.audioLinearLayout;
            //防备复用
            audioLinearLayout.removeAllViews();
            List<Attachment> audio = AttachmentsClassifyUtil.Companion.getAudio(list.get(position).getStudent_activity().getAttachments());
            for (Attachment attachment : audio) {
                // One AudioDisplayer is added per audio attachment, in list order, and its
                // duration is set only when the attachment has one.
                AudioDisplayer audioDisplayer = new AudioDisplayer(context, attachment.getUrl());
                if(attachment.getDuration() != null) {
                    audioDisplayer.setAudio_duration(attachment.getDuration());
                }
                audioLinearLayout.addView(audioDisplayer);
            }
            //文件
            LinearLayout fileLinearLayout = activityViewHolder.fileLinearLayout;
            //防备复用
            fileLinearLayout.removeAllViews();
            List<Attachment> file = AttachmentsClassifyUtil.Companion.getFile(list.get(position).getStudent_activity().getAttachments());
            for (Attachment attachment : file) {
                // One DocumentsFileView is added per file attachment, built from its name, url,
                // size and icon url.
                DocumentsFileView documentsFileView = new DocumentsFileView(context, attachment.getName(), attachment.getUrl(), attachment.getSize(), attachment.getIcon_url());
                fileLinearLayout.addView(documentsFileView);
            }

        } else {
            // Reached for view types 1 and 2, since onCreateViewHolder builds a Vh2 for every type
            // other than 0.
            Vh2 leadsViewHolder = (Vh2) holder;

            if(position == 0) {
                leadsViewHolder.tv_sjz.setVisibility(View.GONE);
            } else {
                leadsViewHolder.tv_sjz.setVisibility(View.VISIBLE);
            }

            StudentActBean.StudentActivitiesBean.LeadsBean leads = list.get(position).getLeads();
            if (leads == null) {
                return;
            }
            if (leads.getActivity_title() != null) {
                leadsViewHolder.tv_name.setText(leads.getActivity_title());
            }

            // The line reads the last-followed salesman's name followed by a fixed suffix.
            leadsViewHolder.tv_content.setText(leads.getLast_followed_salesman().getName() + "完成了线索跟进");

            if (leads.getStudent() != null && leads.getStudent().getName() != null) {
                leadsViewHolder.tv_leads_desc.setVisibility(View.VISIBLE);
                leadsViewHolder.tv_leads_desc.setText(leads.getStudent().getName());
            } else {
                leadsViewHolder.tv_leads_desc.setVisibility(View.GONE);
            }

            if (leads.getDescription() != null) {
                leadsViewHolder.tv_lead_content.setVisibility(View.VISIBLE);
                leadsViewHolder.tv_lead_content.setText(leads.getDescription());
            } else {
                leadsViewHolder.tv_lead_content.setVisibility(View.GONE);
            }

            //废弃原因
            if (list.get(position).getLeads().getAbandoned_reason() != null) {
                // Label and value are shown or hidden together, so a recycled holder never shows
                // one without the other.
                leadsViewHolder.tv_yuanyin.setVisibility(View.VISIBLE);
                leadsViewHolder.tv_yuanyin_desc.setVisibility(View.VISIBLE);
                leadsViewHolder.tv_yuanyin.setText("废弃原因：");
                leadsViewHolder.tv_yuanyin_desc.setText(list.get(position).getLeads().getAbandoned_reason());
            } else {
                leadsViewHolder.tv_yuanyin.setVisibility(View.GONE);
                leadsViewHolder.tv_yuanyin_desc.setVisibility(View.GONE);
            }

            // Status picks the time label. finished also shows tv_finish, abandoned hides it, and
            // any other status restores the layout's original label text so a recycled holder does
            // not keep another status's label.
            if (leads.getStatus().equals("finished")) {
                leadsViewHolder.tv_shijian.setText("完成时间：");
                leadsViewHolder.tv_finish.setVisibility(View.VISIBLE);
            } else if (leads.getStatus().equals("abandoned")) {
                leadsViewHolder.tv_shijian.setText("废弃时间：");
                leadsViewHolder.tv_finish.setVisibility(View.GONE);
            } else {
                leadsViewHolder.tv_shijian.setText(leadsViewHolder.shijian_default);
                leadsViewHolder.tv_finish.setVisibility(View.GONE);
            }

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd"); // 设置时间格式
            // Unlike follow rows, a zero time is not hidden here. last_terminal_time is shown as a
            // date only and create_time with seconds, both converted from seconds by multiplying
            // by 1000L.
            String formattedTime1 = sdf1.format(new Date(leads.getLast_terminal_time() * 1000L)); // 转换为毫秒
            leadsViewHolder.tv_leads_time.setText(formattedTime1);

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置时间格式
            String formattedTime2 = sdf2.format(new Date(leads.getCreate_time() * 1000L)); // 转换为毫秒
            leadsViewHolder.tv_time.setText(formattedTime2);

            //点击跳转到详情界面
            leadsViewHolder.cl_leads.setOnClickListener(v -> {
                //点击跳转到线索详情界面
                Intent intent = new Intent(context, LeadsDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The lead id travels under the key "leads id", space included, so the detail
                // screen must read that exact key.
                intent.putExtra("leads id", list.get(position).getLeads().getId());
                context.startActivity(intent);
            });

        }
    }

    private void showDialog(View v, int position) {

    }

    /**
     * Looks up the follow row's views once per holder. tv_sjz maps to the sjz_shang view, and
     * recyclerview to recycleView, the image and video grid.
     */
    public class Vh1 extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_del;
        private final TextView tv_update;
        private final TextView tv_content;
        private final TextView tv_gtfs;
        private final TextView tv_time;
        private final RecyclerView recyclerview;
        private final TextView tv_sjz;
        private final LinearLayout audioLinearLayout;
        private final LinearLayout fileLinearLayout;

        public Vh1(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_del = itemView.findViewById(R.id.tv_del);
            tv_update = itemView.findViewById(R.id.tv_update);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_gtfs = itemView.findViewById(R.id.tv_gtfs);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_sjz = itemView.findViewById(R.id.sjz_shang);
            recyclerview = itemView.findViewById(R.id.recycleView);

            audioLinearLayout = itemView.findViewById(R.id.audioLinearLayout);
            fileLinearLayout = itemView.findViewById(R.id.fileLinearLayout);
        }
    }

    public class Vh2 extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_content;
        private final TextView tv_shijian;
        /**
         * The time label's text as inflated from the layout, read before any bind so
         * onBindViewHolder can restore it for statuses other than finished and abandoned.
         */
        private final CharSequence shijian_default;
        private final TextView tv_finish;
        private final TextView tv_time;
        private final TextView tv_leads_time;
        private final TextView tv_yuanyin;
        private final TextView tv_yuanyin_desc;
        private final TextView tv_leads_desc;
        private final TextView tv_lead_content;
        private final TextView tv_sjz;
        private final ConstraintLayout cl_leads;

        public Vh2(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_leads_desc = itemView.findViewById(R.id.tv_leads_desc);
            tv_lead_content = itemView.findViewById(R.id.tv_lead_content);
            tv_shijian = itemView.findViewById(R.id.tv_shijian);
            shijian_default = tv_shijian.getText();
            tv_leads_time = itemView.findViewById(R.id.tv_leads_time);
            tv_time = itemView.findViewById(R.id.tv_time);
            cl_leads = itemView.findViewById(R.id.cl_leads);
            tv_finish = itemView.findViewById(R.id.tv_finish);
            tv_sjz = itemView.findViewById(R.id.sjz_shang);
            tv_yuanyin = itemView.findViewById(R.id.tv_yuanyin);
            tv_yuanyin_desc = itemView.findViewById(R.id.tv_yuanyin_desc);
        }
    }

    /**
     * Single callback with no arguments. A listener is stored through setDeleteOnClickListener or
     * the public field.
     */
    public interface DeleteOnClickListener {
        void FollowUpDeleteOnClickListner();
    }
}
