/*
 * Opens for a stored file and shares it right away. It downloads the object by key and passes it
 * to FileUtil's share helper, then finishes itself. The share icon runs the same download again.
 * releaseContent empties the content container once, guarded by isDestroyed, and is reached from
 * onPause when finishing or from onDestroy, whichever runs first.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.app.oss.OssClientUtils;
import com.telrera.manban.ext.utils.FileUtil;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;

import java.io.File;

public class FileDisplayerActivity extends BaseSwipeRefreshFragActivity {
    @BindView(com.telrera.manban.R.id.tv_title)
    TextView tvTitle;
    private String objectKey;
    private String name;
    @BindView(com.telrera.manban.R.id.content)
    FrameLayout mFlRoot;
    @BindView(com.telrera.manban.R.id.iv_right)
    ImageView iv_right;
    @BindView(com.telrera.manban.R.id.progress_root)
    ViewGroup progressRoot;

    /**
     * Keeps releaseContent to a single run when both onPause and onDestroy call it.
     */
    private boolean isDestroyed = false;

    /**
     * 开始跳转
     */
    public static void start(Activity activity, String name, String url, String objectKey) {
        Intent intent = new Intent(activity, FileDisplayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("object_key", objectKey);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        // Uses the activity_x5_webview layout, whose content frame is bound to mFlRoot.
        return R.layout.activity_x5_webview;
    }

    @Override
    protected void getDataFromLastContext() {
        Intent intent = getIntent();
        objectKey = intent.getStringExtra("object_key");
        name = intent.getStringExtra("name");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initOtherView() {
        tvTitle.setText(name);
        iv_right.setImageResource(R.drawable.png_share_000000_24dp);
        iv_right.setOnClickListener(v -> shareFileToSystem());

        // The download starts as soon as the views are set up, without waiting for a tap.
        shareFileToSystem();
    }

    //分享
    private void shareFileToSystem() {
        // Shows the loading layout over this activity's own bound progressRoot. It is hidden only
        // once the file arrives.
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.cl_title_group);
        addDisposable(OssClientUtils.init(retrofit, this).downLoadFile(objectKey, name, new OssClientUtils.OnUploadResultCallback() {
            @Override
            public void onResult(boolean success, @Nullable String uploadPath, @Nullable String name, @Nullable String url) {
            }

            @Override
            public void downLoadFile(File file) {
                io.github.dalbeno.libprogresslayout.ProgressLayoutKt.hideLoading(progressRoot);
                // Shares the file under the activity's name field, qualified with the outer class.
                FileUtil.INSTANCE.shareFileNamed(FileDisplayerActivity.this, file, FileDisplayerActivity.this.name);
                // The activity closes once the file has been handed to the share flow, so the
                // share icon is usable only until the download completes.
                finish();
            }
        }));
    }

    @Override
    protected void getDataFromNet() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void initStatusBar() {
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder
                    , R.color.colorffffff
                    , R.color.color2D000000
            );
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        initStatusBar();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Clears the content after the superclass has finished its destroy work. This does nothing
        // if onPause has already done it.
        releaseContent();
    }

    @Override
    protected void onPause() {

        super.onPause();
        // When the activity is finishing, the content is cleared at pause, earlier than destroy.
        if (isFinishing())
            releaseContent();
    }

    private void releaseContent() {
        if (isDestroyed) {
            return;
        }

        // The flag is set after removing the views, so later calls return at the guard above.
        mFlRoot.removeAllViews();
        isDestroyed = true;
    }

    @OnClick({com.telrera.manban.R.id.iv_close})
    public void onViewClicked(View view) {
        // The listener is registered only for iv_close, so any call here closes the screen.
        if (view.getId() == R.id.iv_close) {
            finish();
        }
    }

}
