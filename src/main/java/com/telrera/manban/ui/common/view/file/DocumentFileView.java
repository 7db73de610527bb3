/*
 * Shows one attachment as a tappable row with its name, size and icon, and opens a viewer chosen
 * from the attachment when the row is tapped. The constructor inflates the layout, copies the
 * attachment's fields, then calls initView to fill the views and install the click listener. On a
 * tap, code attachments open the hybrid web view with the URL and the extension of the name. Any
 * other attachment with a non-empty URL opens the audio activity for aac, mp3, m4a or wav names,
 * and the file displayer otherwise. The context must be an Activity, because the click handler
 * casts it to one.
 */
package com.telrera.manban.ui.common.view.file;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.ui.common.web_view_activity.HybridDelegate;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.AudioDisplayActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.FileDisplayerActivity;
import com.telrera.manban.ui.util.AttachmentsClassifyUtil;

import java.util.HashMap;

public class DocumentFileView extends LinearLayout {

    private Context context;
    private final ConstraintLayout cl_file_content;
    private final TextView tv_file_name, tv_file_size;
    private final ImageView iv_file_icon;

    /**
     * 根据type的不同，跳转到不同类型的界面
     */
    private String name = "", type = "", url = "", size = "", icon_url = "";

    public DocumentFileView(Context context, Attachment attachment) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_document_file_view, this);

        cl_file_content = findViewById(R.id.cl_file_content);
        tv_file_name = findViewById(R.id.tv_file_name);
        tv_file_size = findViewById(R.id.tv_file_size);
        iv_file_icon = findViewById(R.id.iv_file_icon);

        type = attachment.getType();
        name = attachment.getName();
        url = attachment.getUrl();
        size = attachment.getSize();
        icon_url = attachment.getIcon_url();

        initView();
    }


    /**
     * Returns the text after the last dot, so "report.final.pdf" gives "pdf". It returns "" for an
     * empty string, a name with no dot, or a name ending in a dot.
     */
    private String getFileType(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        int point = url.lastIndexOf(".");
        if (point > -1) {
            return url.substring(point + 1);
        }

        return "";
    }

    private void initImageView(ImageView imageView, String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            imageView.setVisibility(VISIBLE);
            Glide.with(context).load(iconUrl).into(imageView);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when there is no icon URL.
            imageView.setVisibility(INVISIBLE);
        }
    }


    private void initTextView(TextView v, String text) {
        if (!TextUtils.isEmpty(text)) {
            v.setVisibility(VISIBLE);
            v.setText(text);
        } else {
            // Hidden text views also keep their space.
            v.setVisibility(INVISIBLE);
        }
    }

    private void initView() {
        initTextView(tv_file_name, name);
        initTextView(tv_file_size, size);
        initImageView(iv_file_icon, icon_url);
        cl_file_content.setOnClickListener(view->{
            // The type comparison is exact, so a null type from the attachment falls through to
            // the non-code branch.
            if (Attachment.Type.code.getVal().equals(type)) {
                HashMap<String,String> hashMap=new HashMap<>();
                hashMap.put("codeFileUrl",url);
                // The extension comes from the display name, not the URL, so "Main.java" gives
                // "java" whatever the URL looks like.
                hashMap.put("codeType",getFileType(name));
                //跳转web-view 方法
                HybridDelegate.INSTANCE.startHybridDevelopmentActivity((Activity) context, hashMap, name, "code-view-preview");
            } else {
                // With an empty URL a non-code attachment ignores the tap.
                if (!TextUtils.isEmpty(url)) {
                    // This local shadows the type field. The switch is case-sensitive, so
                    // "song.MP3" yields "MP3" and opens the file displayer.
                    String type = getFileType(name);
                    switch (type) {
                        case "aac":
                        case "mp3":
                        case "m4a":
                        case "wav":
                            AudioDisplayActivity.start((Activity) context, name, url, AttachmentsClassifyUtil.Companion.getObjectNameByUrl(url));
                            break;
                        default:
                            //office,pdf 文件跳转方法
                            FileDisplayerActivity.start((Activity) context, name, url, AttachmentsClassifyUtil.Companion.getObjectNameByUrl(url));
                            break;
                    }
                }
            }
        });
    }



}
