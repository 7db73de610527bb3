/*
 * Shows an about screen. onCreate inflates the layout, binds the views with ButterKnife and styles
 * the status bar, then fills the version label from the package manager's record for this app. A
 * tap on the back icon closes the screen, and a tap on the privacy item opens WebActivity with the
 * privacy string resources.
 */
package com.telrera.manban.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ui.common.web_view_activity.WebActivity;

import javax.inject.Inject;

public class AboutActivity extends FragmentActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_version_build)
    TextView tvVersionBuild;

    /**
     * This field is nullable because the binding looks it up with plain findViewById rather than a
     * required lookup, so a layout without it leaves the field null.
     */
    @BindView(R.id.statusBarPlaceholder)
    @Nullable
    View statusBarPlaceholder;
    @Inject
    protected HostSelectionInterceptor hostSelInterceptor;

    public static void start(Context context) {
        Intent starter = new Intent(context, AboutActivity.class);
        context.startActivity(starter);
    }


    protected void initStatusBar() {
        // With no placeholder, status bar styling is skipped entirely; otherwise a light style is
        // applied using the white and translucent colour resources.
        if (statusBarPlaceholder == null)
            return;
        StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder,
                R.color.colorffffff, R.color.color2D000000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding has to follow setContentView because it searches the inflated hierarchy; run
        // earlier, the fields stay null and the setText calls below throw.
        ButterKnife.bind(this);
        initStatusBar();
        PackageManager pm = this.getPackageManager();

        try {
            // Flags 0 asks for the basic package record only. On NameNotFoundException the trace
            // is printed and both labels keep their layout text.
            PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
            tvVersion.setText(info.versionName);
            // The build label is always blanked, whatever the package record holds.
            tvVersionBuild.setText("");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_back, R.id.cti_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cti_privacy:
                WebActivity.Companion.start(this, R.string.privacy, R.string.privacy_title);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


}
