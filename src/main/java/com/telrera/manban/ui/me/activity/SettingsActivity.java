/*
 * Drives the settings screen: it shows the phone number, current organisation and cache size, and
 * sends each tapped row to onViewClicked. Tapping the phone row reveals the changeView overlay,
 * from which ChangePhoneActivity is started for a result. finish is overridden so that any close
 * first hides that overlay, and onActivityResult acts only on RESULT_OK. Logout and cache clearing
 * each ask for confirmation, run work through RxJava, and register the subscription with
 * addDisposable.
 */
package com.telrera.manban.ui.me.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.UserApi;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Profile;
import com.telrera.manban.app.CacheFileManage;
import com.telrera.manban.app.exception.ErrorReport;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.FileUtil;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.view.CommonListItem;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.common.web_view_activity.WebActivity;
import com.telrera.manban.ui.me.activity.settings.ChangePhoneActivity;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.telrera.manban.ui.sign.SignFragment;

import com.orhanobut.logger.Logger;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

@SuppressLint("AutoDispose")
public class SettingsActivity extends BaseBackActivity {

  @BindView(R.id.cli_phone)
  CommonListItem cliPhone;
  @BindView(R.id.changeView)
  ConstraintLayout changeView;
  @BindView(R.id.tv_my_phone)
  TextView tvMyPhone;
  @BindView(R.id.btn_change)
  TextView btnChange;
  @BindView(R.id.btn_logout)
  TextView btnLogout;
  @BindView(R.id.ctiChangeOrg)
  CommonTextItem ctiChangeOrg;
  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.cli_func_desc)
  CommonListItem cliFuncDesc;
  @BindView(R.id.ctiClearCache)
  CommonListItem ctiClearCache;
  @BindView(R.id.cli_about)
  CommonListItem cliAbout;

  /**
   * After confirmation, the local session is cleared 100 ms later whatever the logout request
   * returns. The closing finish goes through the override, so if the overlay is showing it is only
   * hidden.
   */
  private void logout() {
    new AlertDialog.Builder(
                SettingsActivity.this)
                 .setMessage("确认退出？")
                 .setNegativeButton("取消", null)
                 .setPositiveButton("确认", (dialogInterface, i) -> {
                   addDisposable(retrofit.create(UserApi.class).logout()
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(Functions.emptyConsumer(),
                           RequestUiUtils::postErrorEvent));
                   btnLogout.postDelayed(() -> {
                     mSession.internalLogout();
                     SignFragment.clearTeacherIdsFilter();
                     ToastUtils3.showToast("退出成功！");
                     finish();
                   }, 100);
                 }).show();
  }

  /**
   * The parameter org_log is stored under the key "org_logo".
   */
  public static void start(Context context, String org_name, String org_log) {
    Intent intent = new Intent(context, SettingsActivity.class);
    intent.putExtra("org_name", org_name);
    intent.putExtra("org_logo", org_log);
    context.startActivity(intent);
  }

  /**
   * While the overlay is visible, any finish call only hides it, so leaving takes a second call;
   * every finish in this class goes through here.
   */
  @Override
  public void finish() {
    if(changeView.getVisibility() == View.VISIBLE) {
      changeView.setVisibility(View.GONE);
    } else {
      super.finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 10 hides the overlay, and 119 calls finish, which only hides the overlay if it
    // is showing.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 10:
          changeView.setVisibility(View.GONE);
          break;
        case 119:
          finish();
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected int layoutId() {
    return R.layout.activity_settings;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    // The same profile mobile number fills the row hint and the overlay text.
    cliPhone.setRightTextHint(mSession.getProfile().mobile);
    tvMyPhone.setText(mSession.getProfile().mobile);

    Org curOrg = mSession.getCurOrg();
    // With no current organisation, the row keeps its layout text.
    if (curOrg != null) {
      ctiChangeOrg.setRightText(curOrg.name);
    }

    ctiClearCache.getTvRight().setHint(CacheFileManage.INSTANCE.getAppCacheSizeStr());

    Profile profile = mSession.getProfile();
    // Hides the function-description row only when the profile id equals 64582; a null profile
    // counts as not matching, so the row stays visible.
    boolean isDemo = profile != null && profile.id == 64582;
    cliFuncDesc.setVisibility(isDemo ? View.GONE : View.VISIBLE);

  }

  @OnClick({R.id.iv_back, R.id.cli_phone, R.id.btn_change, R.id.changeView,
      R.id.btn_logout, R.id.cli_func_desc, R.id.ctiChangeOrg, R.id.ctiClearCache, R.id.cli_about, R.id.tvUnsubscribe})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.cli_phone:
        changeView.setVisibility(View.VISIBLE);
        break;
      case R.id.btn_change:
        ChangePhoneActivity.startForResult(this);
        break;
      // Tapping the overlay itself hides it again, just as the phone row shows it.
      case R.id.changeView: // 遮盖
        changeView.setVisibility(View.GONE);
        break;
      case R.id.btn_logout:
        logout();
        break;
      case R.id.ctiChangeOrg: // 切换机构
        // The flag passed is simply whether the profile's organisation list is empty.
        if(mSession.getProfile().isOrgsEmpty()){
          RNActivity.Companion.startSelectOrgList(this, true);
        } else {
          RNActivity.Companion.startSelectOrgList(this, false);
        }
        break;
      case R.id.cli_func_desc: // 功能简介
        WebActivity.Companion.start(this, R.string.func_url, R.string.func_title);
        break;
      case R.id.ctiClearCache: // 清除缓存
          // When the cache size is zero or below, only a toast is shown and no dialog opens.
          if(CacheFileManage.INSTANCE.getAppCacheSizeLong() <= 0){
            ToastUtils3.showToast("无需清除");
            return;
          }
          new AlertDialog.Builder(
                  SettingsActivity.this)
                  .setMessage("确认清除缓存？")
                  .setNegativeButton("取消", null)
                  .setPositiveButton("确认", (dialogInterface, i) -> {
                    // Runs on the io scheduler. An exception from deleteAllFiles, which sits
                    // outside the try, still reaches the error consumer, because Observable.create
                    // routes exceptions thrown by its lambda to onError.
                    addDisposable(Observable.<String>create(emitter -> {
                      String root2 = "/storage/emulated/0/Android/data/com.telrera.manban/cache";
                      File file = new File(root2);
                      FileUtil.INSTANCE.deleteAllFiles(file);
                      try {
                        CacheFileManage.INSTANCE.clearAppCacheSize();
                        Logger.i("查看线程");
                        // The size is recomputed after clearing and emitted so the main thread can
                        // refresh the row hint.
                        emitter.onNext(CacheFileManage.INSTANCE.getAppCacheSizeStr());
                      } catch (Exception ex) {
                        emitter.onError(ex);
                        return;
                      }
                      emitter.onComplete();
                    }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(cacheSizeStr ->{
                          ctiClearCache.getTvRight().setHint(cacheSizeStr);
                        },throwable -> {
                          ToastUtils3.showToast("清空缓存的时候出现错误");
                          ErrorReport.INSTANCE.reportUM(throwable, "清空缓存的时候出现错误");
                        }));
                  }).show();
        break;
      case R.id.cli_about: // 关于
        AboutActivity.start(this);
        break;
      case R.id.tvUnsubscribe:
        // tvUnsubscribe has no field in this class; it is reachable only through this click case.
        RNActivity.Companion.startAccountCancellation(this);
        break;
    }
  }


}
