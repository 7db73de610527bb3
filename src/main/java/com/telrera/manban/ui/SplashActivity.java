/*
 * Runs the launch screen and decides where the app goes next. onCreate first copies login data
 * from the older preference stores into the RN store once, then checks the RN key "init_sdks". If
 * that key is empty it navigates right away; otherwise it shows the current org's logo and name,
 * switches the launcher component to match the org's edition, and navigates after a short wait.
 * Navigation opens MainActivity when the session holds a profile and a positive org id, otherwise
 * the RN launch screen, and finishes this activity in both cases. onCreate also tints the
 * navigation bar with color_launch and picks light or dark bar icons by the color's brightness.
 */
package com.telrera.manban.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Profile;
import com.telrera.manban.ext.utils.LogUtils;
import com.telrera.manban.ext.utils.SpUtils;
import com.telrera.manban.ext.utils.StatusBarUtil;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseSplashActivity;
import com.telrera.manban.ui.common.web_view_activity.HybridDelegate;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.telrera.manban.ui.util.MvpSpUtils;

import java.lang.ref.WeakReference;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.internal.functions.Functions;

@SuppressLint("AutoDispose")
public class SplashActivity extends BaseSplashActivity {

    //启动页
    private PackageManager mPackageManager;

    @BindView(R.id.tv_org_name)
    TextView tvOrgName;

    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor2(this, R.color.transparent);// 设置状态栏透明
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        mPackageManager = getApplicationContext().getPackageManager();



        // Must run before the "init_sdks" check below, because on the first pass it may write
        // "agree" into that key and so choose the branch taken.
        handleRNLogin();

        if (TextUtils.isEmpty(SpUtils.forRN(this).getString("init_sdks"))){

            // Posting to the view's queue defers navigation until onCreate has returned, and skips
            // the org name and icon work.
            tvOrgName.post(new DelayRunnable(this));
        }else {
            //获取当前机构,显示名字
            showOrgNameAndCheckVersion();
        }
        int color = getColor(R.color.color_launch);

        //设置底部虚拟键盘图标颜色
        Window window = getWindow();
        /**
         * 改变虚拟键盘颜色
         */
        window.setNavigationBarColor(color);

        Boolean isLight =isColorLight(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30+ the mask argument limits the change to the light-navigation-bar bit, so 0
            // clears only that bit.
            int appearance = isLight ? WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS : 0;
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                controller.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int appearance = isLight ? View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : 0;
            // Before API 30 the whole visibility field is replaced by this single flag, or by 0
            // for dark colors.
            window.getDecorView().setSystemUiVisibility(appearance);
        }
    }

    private boolean isColorLight(@ColorInt int color) {
        // Weighted luminance turned into darkness, where 0 is white and 1 is black; e.g. gray
        // (200,200,200) gives 1 - 200/255 ≈ 0.22 and counts as light, while (128,128,128) gives ≈
        // 0.50 and does not.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness < 0.25;
    }

    /**
     * 隐私框, 欢迎界面 RN 需要提前获取的数据
     */
    public void handleRNLogin() {
        // Guard flag set at the end of this block, so the copy runs once and later launches skip
        // it.
        if (!MvpSpUtils.getBoolean("initRNLogin")) {
            LogUtils.logInfo("test:::隐私框");
            if (MvpSpUtils.getBoolean("mvp_sp_util_is_first_enter_app")) {
                LogUtils.logInfo("test:::隐私框1");
                SpUtils.forRN(this).put("init_sdks", "agree");
            }
            LogUtils.logInfo("test:::欢迎页面");
            if (MvpSpUtils.getBoolean("first_install_application")) {
                LogUtils.logInfo("test:::欢迎页面1");
                SpUtils.forRN(this).put("welcome_load", "load");
            }
            // Token, org id and profile are read from this instance and copied into the forRN
            // store.
            SpUtils spUtils = new SpUtils(this, null);
            String streng_token = spUtils.getString("auth_token");
            // The token itself is never logged; only an empty string or a mask is.
            LogUtils.logInfo("test:::token:" + (TextUtils.isEmpty(streng_token) ? "" : "***"));
            LogUtils.logInfo("test:::CURRENT_ORG_ID:" + spUtils.getInt("current_org_id"));
            if (!TextUtils.isEmpty(streng_token)) {
                LogUtils.logInfo("test:::token1");
                SpUtils.forRN(this).put("auth_token", streng_token);
            }
            Gson gson = new Gson();
            // A null result (no usable profile JSON) skips the profile copy.
            Profile profile = gson.fromJson(spUtils.getString("profile"), Profile.class);
            LogUtils.logInfo("test:::profile:" + profile);
            if (profile != null) {
                JsonObject jsonObject = new JsonObject();
                // Only id, mobile and the org count are handed to the RN store, not the whole
                // profile.
                jsonObject.addProperty("id", profile.id);
                jsonObject.addProperty("mobile", profile.mobile);
                // A null org list is recorded as a count of 0.
                jsonObject.addProperty("org_count", profile.orgs != null ? profile.orgs.size() : 0);
                LogUtils.logInfo("test:::profile1:" + jsonObject.toString());
                SpUtils.forRN(this).put("profile", jsonObject.toString());
            }

            LogUtils.logInfo("test:::initRNLogin1");
            MvpSpUtils.saveCommit("initRNLogin", true);
        }

    }


    // 进入登录或者 main
    private static class DelayRunnable implements Runnable {
        /**
         * Weak reference, so a pending post does not keep a finished activity alive; run() does
         * nothing once it has been cleared.
         */
        private WeakReference<SplashActivity> splashActivity;

        public DelayRunnable(SplashActivity splashActivity) {
            this.splashActivity = new WeakReference<>(splashActivity);
        }

        @Override
        public void run() {
            SplashActivity activity = splashActivity.get();
            if (activity == null) {
                return;
            }
            activity.goToMainOrLogin();
        }
    }

    /**
     * Reached exactly once per subscription, from either the error or the completion callback; a
     * throwable is reported before navigation is scheduled either way.
     */
    private void postDelay(Throwable throwable) {
        if (throwable != null) {
            RequestUiUtils.postErrorEvent(throwable);
        }

        // 显示了机构名时延迟 1s 再跳转
        if (TextUtils.isEmpty(tvOrgName.getText())) {
            tvOrgName.post(new DelayRunnable(this));
        } else {
            // Holds the screen 1000 ms so a shown org name can be read; text is only set by
            // handleOrgName, so with no name the jump is posted at once.
            tvOrgName.postDelayed(new DelayRunnable(this), 1000);
        }
    }

    // 进入登陆或者main
    private void goToMainOrLogin() {
        // 如果登陆了进入main
        if (mSession != null && mSession.getProfile() != null && mSession.getOrgID() > 0) {
            // Logged in means a session with a profile and an org id above 0; anything else goes
            // to the RN launch flow.
            MainActivity.start(this);
        } else {
            RNActivity.Companion.startAppLaunch(this);
        }
        // Finishing removes the splash so Back does not return to it.
        finish();
    }

    /**
     * 显示机构名字, Logo, 并更新 icon
     */
    private void showOrgNameAndCheckVersion() {
        HybridDelegate.INSTANCE.updateH5LoadTime();
        updateIcon();

        // No scheduler is given, so the body runs synchronously on the calling main thread during
        // subscribe, which lets handleOrgName touch views.
        addDisposable(Observable.create((ObservableEmitter<String> emitter) -> {
                    try {
                        handleOrgName();
                        emitter.onNext("empty");
                    } catch (Exception e) {
                        // After onError the emitter is disposed, so the onComplete below is
                        // ignored and postDelay is not called twice.
                        emitter.onError(e);
                    }
                    emitter.onComplete();
                })
                        .subscribe(Functions.emptyConsumer(),
                                (Throwable throwable) -> {
                                    postDelay(throwable);
                                },
                                () -> postDelay(null)));
    }

    /**
     * 获取当前机构, 显示
     */
    private void handleOrgName() {
        Org org = mSession.getCurOrg();
        if (org == null) return;

        // An empty logo leaves the view INVISIBLE, keeping its space in the layout.
        if (!TextUtils.isEmpty(org.logo)) {
            ivLogo.setVisibility(View.VISIBLE);
            ImageLoader2.loadWhiteRoundedImage(org.logo(), 22, ivLogo, 2);
        } else {
            ivLogo.setVisibility(View.INVISIBLE);
        }

        // The name is shown only for a logged-in session with a non-empty name; otherwise the view
        // is GONE and its text stays unset.
        if (mSession.isLogined() && !TextUtils.isEmpty(org.name)) {
            tvOrgName.setVisibility(View.VISIBLE);
            tvOrgName.setText(org.name);
        } else {
            tvOrgName.setVisibility(View.GONE);
        }
    }

    /**
     * 禁用原来的icon
     */
    public void disableComponent(ComponentName cn) {
        // 禁用原来的icon
        mPackageManager.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * 启用现在的icon
     */
    public void enableComponent(ComponentName cn) {
        // DONT_KILL_APP keeps the process alive while the enabled state of the component changes.
        mPackageManager.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 更改icon
     */
    public void updateIcon() {
        Org curOrg = mSession.getCurOrg();
        if (curOrg == null) {
            return;
        }

        // Without an org or an edition value the launcher component is left as it is.
        if (curOrg.new_edition == null) {
            return;
        }

        ComponentName componentName = getComponentName();
        // Only switches when this activity was started under a different component name; e.g.
        // edition equal to the ed_fenge key while running as tag_manban disables tag_manban and
        // enables tag_fengge.
        if (curOrg.new_edition.equals(Org.Edition.ed_fenge.key)) {
            if (!componentName.getClassName().equals("com.telrera.manban.tag_fengge")) {
                ComponentName otherName = new ComponentName(getBaseContext(), "com.telrera.manban.tag_fengge");
                disableComponent(componentName);
                enableComponent(otherName);
            }
        } else {
            if (!componentName.getClassName().equals("com.telrera.manban.tag_manban")) {
                ComponentName otherName = new ComponentName(getBaseContext(), "com.telrera.manban.tag_manban");
                disableComponent(componentName);
                enableComponent(otherName);
            }
        }

    }
}
