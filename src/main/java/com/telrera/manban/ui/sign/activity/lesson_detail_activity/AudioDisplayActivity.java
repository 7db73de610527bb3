/*
 * Plays an audio file in a screen titled with its name, and lets the user share that file. The
 * static start method packs the name, URL and object key into intent extras, and
 * getDataFromLastContext reads them back into fields. initOtherView relies on those fields being
 * filled: it builds an AudioDisplayer for the URL, and wires the share icon to download the object
 * by key and pass the file to FileUtil's share helper. Each download subscription is handed to
 * addDisposable together with the activity's other subscriptions.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.common.view.audio.AudioDisplayer;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class AudioDisplayActivity extends BaseSwipeRefreshFragActivity {
    @BindView(com.telrera.manban.R.id.tv_title)
    TextView tvTitle;
    private String objectKey;
    private String name;
    private String url;
    @BindView(com.telrera.manban.R.id.ll_group)
    LinearLayout ll_group;
    @BindView(com.telrera.manban.R.id.iv_right)
    ImageView iv_right;

    /**
     * 开始跳转
     */
    public static void start(Activity activity, String name, String url, String objectKey) {
        Intent intent = new Intent(activity, AudioDisplayActivity.class);
        // Starts the activity in a new task. The extra keys used here must match the ones read in
        // getDataFromLastContext.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("object_key", objectKey);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_audio_display;
    }

    @Override
    protected void getDataFromLastContext() {
        Intent intent = getIntent();
        objectKey = intent.getStringExtra("object_key");
        name = intent.getStringExtra("name");
        url = intent.getStringExtra("url");
    }

    @Override
    protected void initOtherView() {
        tvTitle.setText(name);
        iv_right.setImageResource(R.drawable.png_share_000000_24dp);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading layout over progressRoot, which comes from the base class. It
                // is hidden again only once the file arrives in downLoadFile.
                io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.cl_title_group);
                // The download is looked up by objectKey, and name is passed as the file name. The
                // Disposable it returns is registered so it stays tied to this activity.
                Disposable disposable = OssClientUtils.init(retrofit, AudioDisplayActivity.this).downLoadFile(objectKey, name, new OssClientUtils.OnUploadResultCallback() {
                    @Override
                    public void onResult(boolean success, @Nullable  String uploadPath,@Nullable String name,@Nullable  String url) {
                    }

                    @Override
                    public void downLoadFile(File file) {
                        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.hideLoading(progressRoot);
                        // Shares the file under the activity's name field, qualified with the
                        // outer class, not under any callback parameter.
                        FileUtil.INSTANCE.shareFileNamed(AudioDisplayActivity.this, file, AudioDisplayActivity.this.name);
                    }
                });
                addDisposable(disposable);
            }
        });

        // A player is created only when the URL is non-null and non-empty. Otherwise a toast is
        // shown and ll_group stays empty.
        if (url != null && url.length() > 0) {
            AudioDisplayer audioDisplayer = new AudioDisplayer(this, url);
            // Registering the player as a lifecycle observer lets it follow this activity's
            // lifecycle events.
            getLifecycle().addObserver(audioDisplayer);
            // The player view is added into ll_group at run time, not taken from the layout.
            ll_group.addView(audioDisplayer);
        } else {
            ToastUtils2.INSTANCE.showToastMessage("文件异常");
        }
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
        // When the base class has no statusBarPlaceholder, the status bar is left unstyled.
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
        // Views are bound only after super.onCreate returns, and initStatusBar runs after that.
        ButterKnife.bind(this);
        initStatusBar();
    }

    @OnClick({com.telrera.manban.R.id.iv_close})
    public void onViewClicked(View view) {
        // The listener is registered only for iv_close, so this check passes for every call it
        // receives and closes the screen.
        if (view.getId() == R.id.iv_close) {
            finish();
        }
    }

}
