/*
 * Shows the user's SMS balance as purchased, reward and combined counts, and offers buying more,
 * sharing, and three notification help pages. On creation the views are bound and the status bar
 * is styled. The counters are then filled from intent extras and afterwards replaced by counts
 * fetched from the server through the SMS API. Returning from the purchase screen with a success
 * result runs the same fetch again, so the balance follows a purchase. Activity results are also
 * passed to the Umeng share SDK.
 */
package com.telrera.manban.ui.me.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.SmsApi;
import com.telrera.manban.api.bean.SmsResult;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.web_view_activity.WebActivity;
import com.telrera.manban.ui.me.dialog.SmsShareBoard;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.orhanobut.logger.Logger;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

@SuppressLint("AutoDispose")
public class MsgLeftActivity extends BaseBackActivity {


  @BindView(R.id.tv_sms_total)
  TextView tvSmsTotal;
  @BindView(R.id.tv_buy_count)
  TextView tvBuyCount;
  @BindView(R.id.tv_reward_count)
  TextView tvRewardCount;
  @BindView(R.id.btn_buy)
  Button btnBuy;


  @Nullable
  @BindView(R.id.status_bar_placeholder)
  protected View statusBarPlaceholder;

  /**
   * Intent extra keys read in getData; an absent extra makes that count default to 0.
   */
  private static final String SMS_BUY_COUNT = "sms_buy_count";
  private static final String SMS_REWARD_COUNT = "sms_reward_count";

  /**
   * Created in onCreate from the inherited Retrofit instance, so loadData must not run before that
   * assignment.
   */
  private SmsApi smsApi;


  /**
   * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context, start this
   * screen.
   */
  public static void start(Context context) {
    final Intent intent = new Intent(context, MsgLeftActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Shows extras as immediate values before the server answers; the total is their sum, e.g. 30
   * bought and 5 rewarded shows 35.
   */
  private void getData() {
    int buyCount = getIntent().getIntExtra(SMS_BUY_COUNT, 0);
    int rewardCount = getIntent().getIntExtra(SMS_REWARD_COUNT, 0);
    tvBuyCount.setText(String.valueOf(buyCount));
    tvRewardCount.setText(String.valueOf(rewardCount));
    tvSmsTotal.setText(String.valueOf(rewardCount + buyCount));
  }

  /**
   * Requests counts for orgId on an IO thread and applies them on the main thread. addDisposable
   * registers the subscription with the base activity. Failures go to
   * RequestUiUtils.postErrorEvent and leave the current numbers unchanged.
   */
  private void loadData() {
    addDisposable(smsApi
      .getSmsCount(orgId)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(result -> {
        SmsResult.Sms sms = result.sms;
        // Server values overwrite what getData showed; here the total comes from the server
        // instead of being summed locally.
        tvSmsTotal.setText(sms.total_count);
        tvRewardCount.setText(sms.reward_count);
        tvBuyCount.setText(sms.buy_count);
      }, RequestUiUtils::postErrorEvent));
  }

  @Override
  protected void initStatusBar() {
    // The placeholder view is optional in the layout, so the status bar is styled only when it
    // exists.
    if (statusBarPlaceholder != null) {
      StatusBarUtils.setupStatusBar(this, StatusBarStyle.DARK, statusBarPlaceholder, R.color.themeColor,
        R.color.themeColor);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Umeng needs the result to complete share flows that pass through another activity.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // 10 is the request code onViewClicked uses for BuySmsActivity; only a RESULT_OK return from
      // it refreshes the counts.
      if (requestCode == 10) {
        loadData();
      }
    }
  }

  @Override
  protected int layoutId() {
    return R.layout.activity_msg_left;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before initStatusBar and getData, which read the bound fields.
    ButterKnife.bind(this);
    initStatusBar();
    smsApi = retrofit.create(SmsApi.class);
    getData();
    loadData();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Every listed view sends its clicks here, and the switch picks the action by view id.
   */
  @OnClick({R.id.btn_buy, R.id.btn_share, R.id.iv_back, R.id.ll_sign_notify, R.id.ll_lesson_notify, R.id.ll_class_notify})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_buy:
        startActivityForResult(new Intent(this, BuySmsActivity.class), 10);
        break;
      case R.id.btn_share:
        new SmsShareBoard().show(getFragmentManager(), "share");
        break;
      case R.id.iv_back:
        finish();
        break;
      case R.id.ll_sign_notify:
        // Opens an in-app web page, passing string resource ids for its URL and title.
        WebActivity.Companion.start(this, R.string.sign_notify_url, R.string.sign_notify_title);
        break;
      case R.id.ll_lesson_notify:
        WebActivity.Companion.start(this, R.string.lesson_notify_url, R.string.lesson_notify_title);
        break;
      case R.id.ll_class_notify:
        WebActivity.Companion.start(this, R.string.class_notify_url, R.string.class_notify_title);
        break;
    }
  }

  /**
   * 通用友盟分享接口回调
   */
  private UMShareListener umShareListener = new UMShareListener() {

    @Override
    public void onCancel(SHARE_MEDIA platform) {
      ToastUtils3.showToast("已取消！");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
      Logger.i("分享失败-------");
      ToastUtils3.showToast("分享失败！");
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
      ToastUtils3.showToast("分享成功！");
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
      Logger.i("开始分享-------");
    }
  };
}
