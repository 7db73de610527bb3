/*
 * Lets the user replace the account phone number with a code-verified one. A tap on the get-code
 * label asks the server to send a code to the typed number; only on success does a 60-second
 * countdown start, which keeps the label disabled. A tap on save sends the number and code, and on
 * success shows a dialog whose confirm button ends the session and opens login. Both requests run
 * on the io scheduler, report back on the main thread and are registered through addDisposable.
 * Errors go to RequestUiUtils.postErrorEvent.
 */
package com.telrera.manban.ui.me.activity.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.UserApi;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.me.activity.LoginActivity;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ChangePhoneActivity extends BaseBackActivity {
    @BindView(R.id.et_new_phone)
    EditText        etNewPhone;
    @BindView(R.id.et_verify_code)
    EditText        etVerifyCode;
    @BindView(R.id.tv_get_code)
    TextView        tvGetCode;

    private UserApi userApi;

    @Override protected int layoutId() {
        return R.layout.activity_change_phone;
    }

    private CountDownTimer countDownTimer;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, because the timer callbacks and click handlers below all touch
        // the bound views.
        ButterKnife.bind(this);
        // retrofit is not declared here, so it is the instance inherited from the base activity.
        userApi = retrofit.create(UserApi.class);

        // Runs 60000 ms with a tick every 1000 ms. onTick shows whole seconds left by integer
        // division, so 59400 ms remaining reads as 59.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override public void onTick(long millisUntilFinished) {
                // The label is disabled again on every tick, so it stays unclickable until
                // onFinish turns it back on.
                tvGetCode.setEnabled(false);
                tvGetCode.setText(String.format("%d秒后重发", (millisUntilFinished / 1000)));
            }

            @Override public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("重新验证");
            }
        };
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to views after the activity is gone. The
        // null check covers an onCreate that failed before the timer was assigned.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @OnClick(R.id.iv_back) public void onViewClicked() {
        finish();
    }

    public static void startForResult(Activity activity) {
        // Uses request code 10, so the caller's onActivityResult must compare against 10.
        activity.startActivityForResult(new Intent(activity, ChangePhoneActivity.class), 10);
    }

    @OnClick({R.id.tv_get_code, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.tv_save:
                changePhone();
                break;
        }
    }

    /**
     * Only the phone field is checked here; the verification code field is sent as typed.
     */
    @SuppressLint("AutoDispose") private void changePhone() {
        if (TextUtils.isEmpty(etNewPhone.getText())) {
            ToastUtils3.showToast("请输入手机号!");
            return;
        }
        addDisposable(userApi.changeMobile(etNewPhone.getText().toString(), etVerifyCode.getText().toString())
                             .subscribeOn(Schedulers.io())
                             .observeOn(AndroidSchedulers.mainThread())
                             .subscribe(result -> {
                                 // When toastError reports true the handler returns at once, so
                                 // the dialog appears only for a result it accepts.
                                 if (result.toastError()) {
                                     return;
                                 }
                                 new AlertDialog.Builder(this).setTitle("温馨提示")
                                                              .setMessage("更换成功，请重新登录")
                                                              .setPositiveButton("确定", (dialog, which) -> {
                                                                  // The screen is closed first, then the session is
                                                                  // cleared through internalLogout, and only then is
                                                                  // login started with this activity as context.
                                                                  finish();
                                                                  mSession.internalLogout();
                                                                  LoginActivity.start(this);
                                                              })
                                                              .show();
                             }, RequestUiUtils::postErrorEvent));
    }

    @SuppressLint("AutoDispose") private void getCode() {
        if (TextUtils.isEmpty(etNewPhone.getText())) {
            ToastUtils3.showToast("请输入手机号!");
            return;
        }
        // Uses the loginCode endpoint to send a code to the new number.
        addDisposable(userApi.loginCode(etNewPhone.getText().toString())
                             .subscribeOn(Schedulers.io())
                             .observeOn(AndroidSchedulers.mainThread())
                             .subscribe(result -> {
                                 // The countdown starts only after an accepted response, so a
                                 // failed request leaves the label enabled for another try.
                                 if (!result.toastError()) {
                                     countDownTimer.start();
                                 }
                             }, RequestUiUtils::postErrorEvent));
    }
}
