/*
 * Shows an office document by loading an external web viewer page with the file's address, and
 * offers a share button that downloads the file. start puts the url and title into the Intent, and
 * getDataFromLastContext reads them back and derives the object key used for the download.
 * initOtherView configures the WebView and loads the viewer page. initTitleGroup sets the title
 * and wires the share icon, whose download is registered through addDisposable.
 */
package com.telrera.manban.ui.common.web_view_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.telrera.manban.R;
import com.telrera.manban.app.net.FileDownloader;
import com.telrera.manban.app.net.ProgressHelper;
import com.telrera.manban.ext.utils.FileUtil;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ui.common.base.BaseBackFragActivity2;
import com.telrera.manban.ui.util.AttachmentsClassifyUtil;

import java.io.File;

import io.reactivex.disposables.Disposable;

public class WebOpenOfficeFileActivity extends BaseBackFragActivity2 {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView iv_right;

    /**
     * Feeds the viewer page, and objectKey is derived from it.
     */
    protected String uriStr; //外链uri
    private String title;
    private String objectKey;
    @Override
    protected int layoutId() {
        return R.layout.activity_open_file_web;
    }

    @Override
    protected void getDataFromLastContext() {
        Intent intent = getIntent();
        uriStr = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        // objectKey is derived once here and read later by the share click, so this has to run
        // before the share icon is tapped.
        objectKey = AttachmentsClassifyUtil.Companion.getObjectNameByUrl(uriStr);
    }

    @Override
    protected void getDataFromNet() {
    }

    @Override
    protected void initData() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initOtherView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 支持js
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccessFromFileURLs(true);

        // Loading the url in the same view and returning true keeps link navigation inside this
        // WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // The viewer page takes the file address as its query parameter. uriStr is appended
        // URL-encoded, keeping ':' and '/'.
        webView.loadUrl("https://view.xdocin.com/xdoc?_xdoc=" + Uri.encode(uriStr, ":/"));

    }

    @Override
    protected void initStatusBar() {
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setStatusBar ( this, StatusBarStyle.LIGHT, statusBarPlaceholder,
                    R.color.colorffffff, R.color.color2D000000 );
        }
    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        if (tvTitle != null) {
            tvTitle.setText(title);
        }

        // A tap downloads the file by objectKey, saving it under title, and reports progress to
        // ProgressHelper.
        iv_right.setImageResource(R.drawable.png_share_000000_24dp); //分享
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Disposable disposable = new FileDownloader(retrofit, WebOpenOfficeFileActivity.this).download(objectKey, title, new FileDownloader.DownloadCallback() {
                    @Override
                    public void onResult(boolean success, @Nullable String tipMessage, @Nullable String downloadedFilePath) {

                    }

                    @Override
                    public void uploadProgress(long total, long progress) {
                        ProgressHelper.update(this, total, progress);
                    }

                    @Override
                    public void downLoadFile(File file) {
                        // The title's extension maps xls to 0, xlsx to 1, ppt to 2, pptx to 3 and
                        // anything else to -1. Only 0 and 1 reach shareFile, so "plan.pptx" gives
                        // 3 and the file is downloaded without a share sheet. The match is
                        // case-sensitive, so "DATA.XLSX" gives -1.
                        int indexOfExcelOrWord = -1;
                        String fileType = getFileType(title);
                        switch (fileType) {
                            case "xls":
                                indexOfExcelOrWord = 0;
                                break;
                            case "xlsx":
                                indexOfExcelOrWord = 1;
                                break;
                            case "ppt":
                                indexOfExcelOrWord = 2;
                                break;
                            case "pptx":
                                indexOfExcelOrWord = 3;
                                break;
                        }
                        if (indexOfExcelOrWord == 0 || indexOfExcelOrWord == 1) {
                            FileUtil.INSTANCE.shareFile(WebOpenOfficeFileActivity.this, file);
                        }
                    }
                });
                addDisposable(disposable);
            }
        });
    }

    /**
     * Returns the text after the last dot in name, or "" for an empty name or one with no dot.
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
     * The extra keys "url" and "title" must match the keys read in getDataFromLastContext.
     */
    public static void start(Context context, String uriStr, String title) {
        Intent intent = new Intent(context, WebOpenOfficeFileActivity.class);
        intent.putExtra("url", uriStr);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
