/*
 * Signs a user in by phone number in two ways: an SMS code flow and a one-tap flow through
 * UMVerifyHelper that produces a login token. In the SMS flow, a tap on get-code passes the
 * privacy check and opens CAPTCHAActivity. onActivityResult then hands the ticket to getCode,
 * which requests the code and starts a 60-second resend countdown; login later posts the phone and
 * the code. In the one-tap flow, initUMVerify runs at creation and on each tvUMVerifyLogin tap: it
 * builds the helper around one token listener, configures the auth page and asks for a token, and
 * a token callback passes the token to getResultWithToken. Both flows end in loginAndEnterApp. The
 * click handlers, the SDK callbacks and Back share the flags isShowUMVerifyDialog and
 * isLoginSuccess.
 */
package com.telrera.manban.ui.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.telrera.manban.R;
import com.telrera.manban.api.UserApi;
import com.telrera.manban.api.bean.LoginBean;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;
import com.telrera.manban.app.umeng_uverify.AuthPageConfig;
import com.telrera.manban.app.umeng_uverify.BaseUIConfig;
import com.telrera.manban.app.umeng_uverify.Constant;
import com.telrera.manban.app.umeng_uverify.ExecutorManager;
import com.telrera.manban.progress.AppComponentProvider;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.StatusBarUtil;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.base.BaseActivity;
import com.telrera.manban.ui.common.web_view_activity.WebActivity;
import com.telrera.manban.ui.me.popup.MbPrivacyPopup;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.Locale;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

@SuppressLint("AutoDispose")
public class LoginActivity extends BaseActivity {

    /**
     * These host buttons are bound with findOptionalViewAsType, so each field is null when the
     * layout lacks that id.
     */
    @BindView(R.id.rbtnHostA)
    @Nullable
    RadioButton rbtnHostA;
    @BindView(R.id.rbtnHostSanta)
    @Nullable
    RadioButton rbtnHostSanta;
    @BindView(R.id.rbtnHostPku)
    @Nullable
    RadioButton rbtnHostPku;
    @BindView(R.id.rbtnHostMock)
    @Nullable
    RadioButton rbtnHostMock;
    @BindView(R.id.rbtnHostSae)
    @Nullable
    RadioButton rbtnHostSae;
    /**
     * Both get-code and login require this box to be checked; otherwise MbPrivacyPopup is shown
     * instead.
     */
    @BindView(R.id.cbReadPrivacy)
    CheckBox cbReadPrivacy;
    @BindView(R.id.tvUMVerifyLogin)
    TextView tvUMVerifyLogin;
    @BindView(R.id.ivAppIcon)
    ImageView ivAppIcon;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbtnHostI)
    @Nullable
    RadioButton rbtnHostI;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.progress_root)
    ViewGroup progress_root;
    /**
     * Built in onCreate from the injected retrofit, so it is null until then.
     */
    private UserApi userApi;
    /**
     * Started only after the server accepts a code request; cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * Written by LoginActivity_MembersInjector when onCreate calls inject.
     */
    @Inject
    protected HostSelectionInterceptor hostSelInterceptor;
    //--------------------友盟一键登录相关变量

    private ProgressDialog mProgressDialog;
    /**
     * 标记一键登录授权页是否已唤起，返回键据此关闭授权页
     */
    private boolean isShowUMVerifyDialog = false;
    /**
     * 一键登录调用接口
     */
    private UMVerifyHelper mPhoneNumberAuthHelper;
    /**
     * Created in sdkInit and registered with the helper both through getInstance and through
     * setAuthListener; cleared in onDestroy.
     */
    private UMTokenResultListener mTokenResultListener;
    /**
     * 自定义授权页
     */
    private AuthPageConfig mUIConfig;
    /**
     * Set true once a backend reply carries a profile, and reset by each tap on tvUMVerifyLogin.
     * While it is true, a 600001 callback quits the auth page straight away.
     */
    private boolean isLoginSuccess = false;

    private final String I_WHOLE_HOST = "https://deva.app.example";
    private final String A_WHOLE_HOST = "https://a.app.example";
    private final String SANTA_WHOLE_HOST = "https://s1.app.example";
    private final String PKU_WHOLE_HOST = "https://s2.app.example";
    private final String TEST_A_WHOLE_HOST = "https://testa.app.example";
    private final String SAE_WHOLE_HOST = "https://s3.app.example";

    /**
     * Keys matched by the switch in showMbPrivacyPopup to decide what happens after the user
     * agrees.
     */
    private final String POPUP_TYPE_LOGIN = "login";
    private final String POPUP_TYPE_GET_CODE = "getCode";


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);

    }

    /**
     * A null flags value keeps the intent's default flags; a non-null value replaces all flags
     * through setFlags. When context is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK
     * among the flags.
     */
    public static void start(Context context, Integer flags) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (flags != null) {
            intent.setFlags(flags);
        }
        context.startActivity(intent);
    }

    /**
     * Creates the spinner dialog on first use and reuses it afterwards; each call only replaces
     * the message. It is cancelable, so Back dismisses it.
     */
    public void showLoadingDialog(String content) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(content);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Does nothing if showLoadingDialog has never run.
     */
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled screen, is ignored.
        if (resultCode == RESULT_OK) {
            // 158: 人机验证页返回 ticket 与 randstr
            if (requestCode == 158) {
                String ticket = data.getStringExtra("ticket");
                String randStr = data.getStringExtra("randstr");
                // An empty ticket sends no request. Otherwise the keyboard opens on the code field
                // so the user can type the code while it arrives.
                if (!TextUtils.isEmpty(ticket)) {
                    DeviceUtils.showSoftInput2(etVerifyCode);
                    getCode(ticket, randStr);
                }
            }
        }
    }

    /**
     * The phone is checked again because the field can change while the verification screen is
     * open. The visible loading layout blocks a second request, errors go to handleRequestError,
     * and completion hides the loading.
     */
    private void getCode(String ticket, String randStr) {
        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtils3.showToast("请输入手机号!");
        } else {
            if (ProgressLayoutKt.isLoadingVisible(progress_root)) {
                return;
            }
            ProgressLayoutKt.showLoading(progress_root, null);
            addDisposable(userApi.loginCodeTicket(etPhone.getText().toString(), ticket, randStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // The countdown starts only after the server accepts, so a failed request
                        // leaves the button enabled.
                        countDownTimer.start();
                    }, error -> {
                        RequestUiUtils.handleRequestError(error, null, progress_root);
                    }, () -> {
                        RequestUiUtils.stopRefreshing(null, progress_root);
                    }));
        }
    }

    @Override
    public void onBackPressed() {
        // While the one-tap auth page is flagged open, Back closes that page and keeps this
        // activity. The flag is set in getLoginToken and cleared here or when a token callback
        // closes the page.
        if (isShowUMVerifyDialog && mPhoneNumberAuthHelper != null) {
            isShowUMVerifyDialog = false;
            mPhoneNumberAuthHelper.quitLoginPage();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponentProvider.getAppComponent(this).inject(this);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        userApi = retrofit.create(UserApi.class);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor2(this, R.color.colorffffff);
        // Runs for 60000 ms and ticks every 1000 ms. The label shows whole seconds by integer
        // division, so 59400 ms left reads "59秒后重发". onFinish enables the button again.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setEnabled(false);
                tvGetCode.setText(String.format(Locale.getDefault(), "%d秒后重发", millisUntilFinished / 1000));
            }
            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("重新验证");
            }
        };
        ivAppIcon.setOnClickListener(v -> {

        });
        switchBaseUrl();
        // The one-tap auth page is requested as soon as the screen opens, which also sets
        // mUIConfig before onResume needs it.
        initUMVerify();
    }

    /**
     * The timer is cancelled so its ticks stop touching views after destruction. The auth listener
     * is detached from the helper and the dialog is dismissed before the references are dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.setAuthListener(null);
        }
        mPhoneNumberAuthHelper = null;
        mTokenResultListener = null;
        mUIConfig = null;
        hideLoadingDialog();
        mProgressDialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mUIConfig is non-null here because initUMVerify already ran in onCreate.
        mUIConfig.onResume();
    }

    /**
     * A click on cbReadPrivacy falls through to default because the box toggles itself; llPolicy
     * toggles the box, so tapping the policy row acts like tapping the box.
     */
    @OnClick({R.id.tvUMVerifyLogin, R.id.tv_get_code, R.id.btn_login, R.id.privacy, R.id.userAgreement, R.id.cbReadPrivacy, R.id.llPolicy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtils3.showToast("请输入手机号!");
                } else if (!cbReadPrivacy.isChecked()) {
                    showMbPrivacyPopup(POPUP_TYPE_GET_CODE);
                } else {
                    DeviceUtils.hideSoftInput(view);
                    CAPTCHAActivity.start(this);
                }
                break;
            case R.id.btn_login:
                if (!cbReadPrivacy.isChecked())
                    showMbPrivacyPopup(POPUP_TYPE_LOGIN);
                else
                    login();
                break;

            case R.id.llPolicy:
                cbReadPrivacy.setChecked(!cbReadPrivacy.isChecked());
                break;

            case R.id.privacy:
                WebActivity.Companion.start(this, R.string.privacy, R.string.privacy_policy_title);
                break;
            case R.id.userAgreement:
                WebActivity.Companion.start(this, R.string.url_user_agreement, R.string.user_agreement_title);
                break;
            case R.id.tvUMVerifyLogin:
                // The flag is cleared first; otherwise the 600001 callback for the new page would
                // close it at once.
                isLoginSuccess = false;
                initUMVerify();
                break;
            default:
        }
    }

    /**
     * The checks run in order: phone, then code, then busy state. When R.bool.debug is true, a
     * code of any length passes, even an empty one; otherwise exactly 4 characters are needed. A
     * visible loading layout means a request is already in flight, so a second submit only shows a
     * toast.
     */
    private void login() {
        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtils3.showToast("请输入手机号!");
            return;
        } else if (!getResources().getBoolean(R.bool.debug) && etVerifyCode.length() != 4) {
            ToastUtils3.showToast("请输入4位验证码!");
            return;
        }

        if (ProgressLayoutKt.isLoadingVisible(progress_root)) {
            ToastUtils3.showToast("正在提交");
            return;
        }
        DeviceUtils.hideSoftInput(progress_root);
        loginAndEnterApp(
                userApi.login(etPhone.getText().toString(), etVerifyCode.getText().toString())
        );
    }

    /**
     * Shared by the SMS login and the one-tap token login. A reply counts as success only when
     * both the bean and its profile are non-null; any other reply shows a retry toast. Errors go
     * to handleRequestError, and the loading is hidden on completion.
     */
    private void loginAndEnterApp(Observable<LoginBean> observable) {
        ProgressLayoutKt.showLoading(progress_root, null);
        addDisposable(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {

                            if (bean != null && null != bean.profile) {

                                isLoginSuccess = true;
                            } else {

                                ToastUtils3.showToast("登录出错，请重试！");
                            }
                        }, error -> {
                            RequestUiUtils.handleRequestError(error, null, progress_root);
                        },
                        () -> {
                            RequestUiUtils.stopRefreshing(null, progress_root);

                        }));
    }

    private void switchBaseUrl() {
    }

    //--------------------友盟一键登录相关方法

    /**
     * 初始化sdk，实例化一键登录对象
     */
    private void initUMVerify() {
        // sdkInit must run first, because BaseUIConfig.init takes the helper and onKeyLogin uses
        // the listener that sdkInit creates.
        sdkInit();
        mUIConfig = BaseUIConfig.init(Constant.UI_TYPE.CUSTOM_XML, LoginActivity.this, mPhoneNumberAuthHelper);
        onKeyLogin();
    }


    private void onKeyLogin() {
        // Fetches the helper again with the application context and the listener that sdkInit
        // created.
        mPhoneNumberAuthHelper = UMVerifyHelper.getInstance(
                getApplicationContext(),
                mTokenResultListener);
        //配置授权页
        mUIConfig.configAuthPage();
        // Waits up to 5000 ms for the token.
        getLoginToken(5000);
    }

    /**
     * 初始化SDK，不做任何操作
     */
    private void sdkInit() {
        /**
         * 获取loginToken前，需要设置秘钥
         */
        mPhoneNumberAuthHelper = UMVerifyHelper.getInstance(this, mTokenResultListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(final String jsonString) {
                Log.e("睚眦", "Token获取成功");
                hideLoadingDialog();
                try {
                    UMTokenRet umTokenRet = UMTokenRet.fromJson(jsonString);
                    // For 600001 only the flag is checked, and the page is closed only if a login
                    // has already succeeded. For 600000 the dialog flag is cleared, the token is
                    // sent to the backend and the page config is released. Any other code is
                    // logged and shown as "msg:[code]".
                    if ("600001".equals(umTokenRet.getCode())) {
                        Log.e("睚眦", "唤起授权页成功" + jsonString);
                        if (isLoginSuccess) {
                            //取消授权页面
                            mPhoneNumberAuthHelper.quitLoginPage();
                        }
                    } else if ("600000".equals(umTokenRet.getCode())) {
                        Log.e("睚眦", "获取token成功");
                        isShowUMVerifyDialog = false;
                        getResultWithToken(umTokenRet.getToken());
                        //关闭授权页
                        mUIConfig.release();
                    } else {
                        com.alibaba.ha.adapter.service.tlog.TLogService.logi("LoginActivity", "onTokenSuccess", jsonString);
                        ToastUtils3.showToast(umTokenRet.getMsg() + ":[" + umTokenRet.getCode() + "]");
                    }
                } catch (Exception e) {
                    com.alibaba.ha.adapter.service.tlog.TLogService.loge("onTokenSuccess", "catch", e);
                    ToastUtils3.showToast("一键登录失败:" + e.getMessage());
                    e.printStackTrace();
                }
                // The one-tap entry is shown again after every success callback, error codes
                // included, so the user can retry.
                tvUMVerifyLogin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTokenFailed(final String jsonString) {
                Log.e("睚眦", "Token获取失败：" + jsonString);
                hideLoadingDialog();
                mPhoneNumberAuthHelper.quitLoginPage();
                isShowUMVerifyDialog = false;
                try {
                    UMTokenRet fromJson = UMTokenRet.fromJson(jsonString);
                    if ("700000".equals(fromJson.getCode())) {
                        tvUMVerifyLogin.setVisibility(View.VISIBLE);
                    } else {
                        tvUMVerifyLogin.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                //关闭授权页
                mUIConfig.release();
            }
        });
        // The SDK secret is read from a string resource.
        mPhoneNumberAuthHelper.setAuthSDKInfo(getResources().getString(R.string.umeng_verify_secret));
        mPhoneNumberAuthHelper.setAuthListener(mTokenResultListener);
    }

    private void showMbPrivacyPopup(String type) {
        // isDestroyOnDismiss makes each call build a fresh popup, so the captured type always
        // matches this request.
        MbPrivacyPopup mbPrivacyPopup = (MbPrivacyPopup) new XPopup.Builder(LoginActivity.this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .isRequestFocus(false)
                .asCustom(new MbPrivacyPopup(LoginActivity.this));
        // Agreeing checks the box. For a login it resubmits at once; for get-code it stops there,
        // and the user taps get-code again.
        mbPrivacyPopup.setAgreeBtnClick(it -> {
            cbReadPrivacy.setChecked(true);
            switch (type) {
                case POPUP_TYPE_LOGIN:
                    login();
                    break;
                case POPUP_TYPE_GET_CODE:
                    break;
            }
            return null;
        });
        mbPrivacyPopup.show();
    }

    /**
     * 通过token登录后端服务器
     */
    private void getResultWithToken(String token) {
        // The work passes through ExecutorManager and then returns to the UI thread, because
        // loginAndEnterApp touches views. The request itself still runs on the io scheduler, and
        // the auth page is quit once the request has been issued.
        ExecutorManager.run(() -> runOnUiThread(() -> {
            loginAndEnterApp(userApi.UMVerifyLogin(PostPack.umVerifyLogin(token)));

            Log.e("睚眦", "已获取最终的token");
            //关闭授权页
            mPhoneNumberAuthHelper.quitLoginPage();
        }));
    }


    /**
     * 获取一键登录的token
     */
    private void getLoginToken(int timeOut) {
        // The flag is set before the request, so Back pressed while the page loads closes the page
        // instead of this activity.
        isShowUMVerifyDialog = true;
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
        showLoadingDialog("正在唤起授权页");

    }

}
