/*
 * Lets the user change their avatar and display name, starting from values passed as intent
 * extras. Tapping the avatar row opens the picture picker; the first picked image is uploaded
 * through OssClientUtils and, on success, saved to the profile through updateProfile. Tapping the
 * name row opens SingleEditActivity, and an OK result with request code 10 sends the new name
 * through the same updateProfile. The progress dialog made for an avatar upload is dismissed when
 * the upload fails or when the profile call ends.
 */
package com.telrera.manban.ui.me.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.telrera.manban.R;
import com.telrera.manban.api.UserApi;
import com.telrera.manban.api.bean.base.Profile;
import com.telrera.manban.app.oss.OssClientUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.activity.SingleEditActivity;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.view.CommonListItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UserInfoEditActivity extends BaseBackActivity {

  /**
   * Extra keys shared by start and getData.
   */
  private static String AVATAR = "avatar";
  private static String NAME = "name";
  private String avatar;
  private String name;
  private UserApi userApi;
  /**
   * Handed to the picker as the current selection and replaced by each result; only its first item
   * is uploaded.
   */
  private List<LocalMedia> localMediaList = new ArrayList<>();
  /**
   * A new dialog is created on every pick and it is null before the first one, which is why
   * updateProfile checks it before dismissing.
   */
  private ProgressDialog dialog;


  public static void start(Activity activity, String name, String avatar) {
    Intent intent = new Intent(activity, UserInfoEditActivity.class);
    intent.putExtra(AVATAR, avatar);
    intent.putExtra(NAME, name);
    activity.startActivity(intent);
  }

  @BindView(R.id.cli_name)
  CommonListItem cliName;
  @BindView(R.id.iv_avatar)
  ImageView ivAvatar;


  @Override
  protected int layoutId() {
    return R.layout.activity_user_info_edit;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views must be bound before getData, which writes to cliName and ivAvatar.
    ButterKnife.bind(this);
    userApi = retrofit.create(UserApi.class);
    getData();
  }


  private void getData() {
    Intent intent = getIntent();
    name = intent.getStringExtra(NAME);
    // The name is shown as hint text and is also passed to SingleEditActivity as the value to
    // edit.
    cliName.setRightTextHint(name);
    avatar = intent.getStringExtra(AVATAR);
    // With no avatar extra, the default drawable is shown instead.
    if (!TextUtils.isEmpty(avatar)) {
      ImageLoader2.loadAvatarLarge(ivAvatar, avatar);
    } else {
      ImageLoader2.loadResImageDefault(ivAvatar, R.drawable.png_def_stu);
    }
  }

  // 本地图片回调逻辑
  private void onResultMethod(List<LocalMedia> resultList) {
    dialog = new ProgressDialog(UserInfoEditActivity.this);
    // The dialog is shown only when the network is available.
    if (DeviceUtils.isNetworkAvailable(UserInfoEditActivity.this)) {
      dialog.show();
    }
    localMediaList.clear();
    // An empty result clears the stored selection and uploads nothing.
    if (CollectionUtils.isEmpty(resultList)) {
      return;
    }
    localMediaList.addAll(resultList);

    String avatarPath = PictureSelectorHelper.INSTANCE.getFilePath(localMediaList.get(0));
    // The local path serves as both the upload name and the source file.
    String fileName = avatarPath;
    addDisposable(
            OssClientUtils.init(retrofit, this).uploadImage(fileName, avatarPath, (isSuccess, serverUrl, ossKey, msg) -> {
              if (isSuccess) {
                // 刷新头像
                ImageLoader2.loadLocalFileImage(ivAvatar, avatarPath);
                // Only the avatar argument is given, keeping the one-of-two rule of updateProfile.
                updateProfile(serverUrl, null);
              } else {
                dialog.dismiss();
                // Without a network, any current toast is dismissed instead of showing the failure
                // message.
                if (DeviceUtils.isNetworkAvailable(UserInfoEditActivity.this)) {
                  ToastUtils3.showToast(msg);
                } else {
                  ToastUtils3.dismissToast();
                }
              }
            })
    );
  }

  @OnClick({R.id.ll_avatar, R.id.cli_name, R.id.iv_back})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.ll_avatar:
        selAvatar();
        break;
      case R.id.cli_name:
        SingleEditActivity.startForResult(this, "修改姓名", name);
        break;
    }
  }

  private void selAvatar() {
    // 图片选择
    PictureSelectorHelper.INSTANCE.pickImages(this, localMediaList, new OnResultCallbackListener<LocalMedia>() {
      @Override
      public void onResult(ArrayList<LocalMedia> result) {
        onResultMethod(result);
      }

      @Override
      public void onCancel() {

      }
    }, "用于头像上传");
  }


  /**
   * 注意: 参数中 avatarUri 与 newName 中只能二选一
   */
  private void updateProfile(@Nullable String avatarUri, @Nullable String newName) {
    // On success, the name field, the hint and the avatar are all taken from the returned profile;
    // the dialog is dismissed in the error and completion callbacks.
    addDisposable(
            userApi.modifyProfileProperty(avatarUri, newName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                      Profile profile = bean.profile;
                      name = profile.name;
                      cliName.setRightTextHint(profile.name);
                      ImageLoader2.loadAvatarLarge(ivAvatar, profile.avatar_uri);
                      ToastUtils3.showToast("修改成功！");
                    }, e -> {
                      if (dialog != null) {
                        dialog.dismiss();
                      }
                      RequestUiUtils.postErrorEvent(e);
                    }, () -> {
                      if (dialog != null) {
                        dialog.dismiss();
                      }
                    })
    );
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result with request code 10 is handled, and the edited name is read from the
    // "result_str" extra.
    if (resultCode == RESULT_OK && requestCode == 10) {
      updateProfile(null, data.getStringExtra("result_str"));
    }
  }
}
