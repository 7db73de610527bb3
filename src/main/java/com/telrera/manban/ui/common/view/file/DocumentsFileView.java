/*
 * Shows one attached file as a row with its name, size and thumbnail, and opens the file when the
 * row is tapped. The five-argument constructor inflates the row layout, stores the values and
 * calls initView. initView fills each child view through initTextView and initImageView, where an
 * empty value hides that view, and installs the tap handler. The handler picks the audio screen or
 * the general file screen from the name's extension. The setters later update one stored value and
 * its child view; the context must be an Activity, because the tap handler casts it to one.
 */
package com.telrera.manban.ui.common.view.file;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.AudioDisplayActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.FileDisplayerActivity;
import com.telrera.manban.ui.util.AttachmentsClassifyUtil;

public class DocumentsFileView extends LinearLayout {


    private TextView tv_file_name; //文件名称
    private TextView tv_file_size; //文件大小
    private ImageView iv_file_icon; //文件缩略图
    private ConstraintLayout cl_file_content; //内容父布局

    /**
     * The fields start as "" rather than null, so the visibility checks see an empty value when
     * nothing was passed.
     */
    private String name = "";
    private String url = "";
    private String size = "";
    private String icon_url = "";

    /**
     * Used for Glide loads and toasts, and cast to Activity when the row is tapped.
     */
    private Context context;


    /**
     * This constructor, used when the view is inflated from XML, binds the child views but never
     * calls initView. No tap listener is set, and the setters below only fill the name, size and
     * icon.
     */
    public DocumentsFileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_document_file_view, this);
        this.context = context;
        cl_file_content = findViewById(R.id.cl_file_content);
        tv_file_name = findViewById(R.id.tv_file_name);
        tv_file_size = findViewById(R.id.tv_file_size);
        iv_file_icon = findViewById(R.id.iv_file_icon);
    }

    public DocumentsFileView(Context context, String name, String url, String size, String icon_url) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_document_file_view, this);
        cl_file_content = findViewById(R.id.cl_file_content);
        tv_file_name = findViewById(R.id.tv_file_name);
        tv_file_size = findViewById(R.id.tv_file_size);
        iv_file_icon = findViewById(R.id.iv_file_icon);
        this.name = name;
        this.url = url;
        this.size = size;
        this.icon_url = icon_url;
        initView();
    }

    /**
     * Returns the text after the last dot, with its case kept: "notes.v2.MP3" gives "MP3", which
     * the lowercase switch cases do not match. "readme", "" and null all give "".
     */
    private String getFileType(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int dotIndex = name.lastIndexOf('.');
        if (dotIndex > -1) {
            return name.substring(dotIndex + 1);
        } else {
            return "";
        }
    }

    /**
     * A non-empty value shows the view and loads the value through Glide. Null or "" sets the view
     * to GONE, so the row collapses instead of leaving an empty slot.
     */
    private void initImageView(ImageView imageView, String value) {
        if (null != value && value.length() > 0) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(value)
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void initTextView(TextView textView, String value) {
        if (null != value && value.length() > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        initTextView(tv_file_name, name);
        initTextView(tv_file_size, size);
        initImageView(iv_file_icon, icon_url);

        cl_file_content.setOnClickListener(v -> {
            // An empty url shows a toast and returns before any extension lookup or navigation.
            if (null == url || url.length() <= 0) {
                ToastUtils2.show("\u6587\u4ef6\u5f02\u5e38", context);
                return;
            }
            String fileType = getFileType(name);

            // mp3, wav, aac and m4a open AudioDisplayActivity. Every other extension, including ""
            // for a name without a dot, opens FileDisplayerActivity. Both screens receive the
            // name, the url and the object name derived from the url.
            switch (fileType) {
                case "mp3":
                case "wav":
                case "aac":
                case "m4a": //跳转到专用播放界面
                    AudioDisplayActivity.start(((Activity) context), name, url, AttachmentsClassifyUtil.Companion.getObjectNameByUrl(url));
                    break;
                default: //其余文件交给文件展示界面
                    FileDisplayerActivity.start(((Activity) context), name, url, AttachmentsClassifyUtil.Companion.getObjectNameByUrl(url));

                    break;
            }
        });
    }

    /**
     * Each setter stores its value, which the tap handler also reads in the case of name, and
     * refreshes only its own child view.
     */
    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
        initImageView(iv_file_icon, icon_url);
    }

    public void setName(String name) {
        this.name = name;
        initTextView(tv_file_name, name);
    }


    public void setSize(String size) {
        this.size = size;
        initTextView(tv_file_size, size);
    }
}
