/*
 * Lets the user enter a name and optionally pick an avatar, then submits both through the user
 * API's register call, uploading the picked image first. Tapping commit checks the name field,
 * then commit shows a progress dialog and calls register either directly or from the upload
 * callback with the uploaded URL. register finishes the screen on success. The avatarPath field
 * links the picker callback to commit. The dialog field is shared by commit, register and
 * onDestroy. A logout button with a confirmation dialog is also handled here.
 */
package com.telrera.manban.ui.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.telrera.manban.R;
import com.telrera.manban.api.UserApi;
import com.telrera.manban.app.oss.OssClientUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ViewTextUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseBackActivity;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

@SuppressLint("AutoDispose")
public class SetProfileActivity extends BaseBackActivity {

  private String userName;
  /**
   * Local path of the picked image; null or empty means commit skips the upload and registers
   * without an avatar URL.
   */
  private String avatarPath = null;

  @BindView(R.id.iv_picker)
  ImageView ivPicker;
  @BindView(R.id.et_name)
  EditText etName;
  @BindView(R.id.tvLogOutBtn)
  TextView tvLogOutBtn;

  private void commit() {
    // A new dialog is made on every commit and shown only when the device reports a network, but
    // the request goes ahead either way.
    dialog = new ProgressDialog(this);
    if (DeviceUtils.isNetworkAvailable(this)) {
      if (dialog != null) {
        dialog.show();
      }
    }
    // TextUtils.isEmpty is true for both null and "", so either value registers with a null avatar
    // URL.
    if (TextUtils.isEmpty(avatarPath)) {
      register(null);
      return;
    }
    OssClientUtils ossClientUtils = OssClientUtils.init(retrofit, this);
    // The dialog stays up on success until register finishes; on failure it is dismissed here,
    // because register is never reached.
    addDisposable(ossClientUtils.uploadImage(avatarPath, avatarPath, (isSuccess, url, urls, error) -> {
      if (isSuccess) {
        Logger.d("图片上传成功");
        register(url);
      } else {
        Logger.d("图片上传失败");
        if (dialog != null) {
          dialog.dismiss();
        }
        // The upload error is shown only while a network is available; offline, any current toast
        // is dismissed instead.
        if (DeviceUtils.isNetworkAvailable(this)) {
          ToastUtils3.showToast(error);
        } else {
          ToastUtils3.dismissToast();
        }
      }
    }));
  }

  /**
   * Reads the name field when the call is made. The request runs on the io scheduler and its
   * result arrives on the main thread; the success path finishes without dismissing the dialog,
   * which onDestroy then does.
   */
  private void register(String avatarUrl) {
    String name = etName.getText().toString();
    addDisposable(retrofit.create(UserApi.class).register(avatarUrl, name)
       .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(bean -> {
          finish();
        },  throwable -> {
          if (dialog != null) {
            dialog.dismiss();
          }
          // Failures are handed to RequestUiUtils, and the screen stays open so the user can
          // retry.
          RequestUiUtils.postErrorEvent(throwable);
        }));
  }

  /**
   * Only the first result is used; an empty result clears avatarPath but leaves the earlier image
   * in ivPicker, and a cancel leaves avatarPath unchanged.
   */
  private void selAvatar() {
    PictureSelectorHelper.INSTANCE.pickMedia(this, new ArrayList<>(), new OnResultCallbackListener<LocalMedia>() {
      @Override
      public void onResult(ArrayList<LocalMedia> result) {
        if (CollectionUtils3.isEmpty(result)) {
          avatarPath = null;
        } else {
          avatarPath = PictureSelectorHelper.INSTANCE.getFilePath(result.get(0));
          ImageLoader2.loadLocalFileImage(ivPicker, avatarPath);
        }
      }

      @Override
      public void onCancel() {
      }
    }, "", 1, 0);
  }

  /**
   * No name extra is passed, so onCreate leaves etName at its layout default.
   */
  public static void start(Activity activity) {
    Intent intent = new Intent(activity, SetProfileActivity.class);
    activity.startActivity(intent);
  }

  @OnClick({R.id.iv_back, R.id.iv_picker, R.id.tv_commit, R.id.tvLogOutBtn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.iv_picker:
        selAvatar();
        break;
      case R.id.tvLogOutBtn:
       new AlertDialog.Builder(
                    SetProfileActivity.this)
                 .setMessage("确认退出？")
                 .setNegativeButton("取消", null)
                 .setPositiveButton("确认", (dialogInterface, i) -> {
                   // The screen closes 200 ms later whether or not the logout request has finished
                   // or failed; errors still go to RequestUiUtils.
                   addDisposable(retrofit.create(UserApi.class).logout()
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(httpResult -> { },
                           RequestUiUtils::postErrorEvent));
                   tvLogOutBtn.postDelayed(() -> {
                     ToastUtils3.showToast("退出成功！");
                     finish();
                   }, 200);
                 }).show();
        break;
      case R.id.tv_commit:
        // Commit runs only when ViewTextUtils reports the name field as not empty; otherwise a
        // prompt is shown.
        if(ViewTextUtils.hasEmptyValue(etName)){
          ToastUtils3.showToast("请输入姓名！");
          return;
        } else {
          commit();
        }
        break;
    }
  }

  private ProgressDialog dialog;

  @Override
  protected int layoutId() {
    return R.layout.activity_set_profile;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills the @BindView fields and click handlers; etName is read just below, so binding must
    // come first.
    ButterKnife.bind(this);
    setSwipeBackEnable(false);
    // The key matches the one written by the two-argument start; an empty or missing name leaves
    // the field untouched.
    userName = getIntent().getStringExtra("SetProfileActivityProfileName");
    if (!TextUtils.isEmpty(userName)) {
      etName.setText(userName);
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Covers the register success path, which finishes without dismissing the dialog.
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public static void start(Activity activity, String userName) {
    Intent intent = new Intent(activity, SetProfileActivity.class);
    intent.putExtra("SetProfileActivityProfileName", userName);
    activity.startActivity(intent);
  }
}
