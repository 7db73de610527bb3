/*
 * Adds a download button and an edit button to the picture-selector preview screen, on top of the
 * library's preview fragment. Download asks for media or storage permission, shows a confirm
 * dialog, saves the file and rescans it so it shows in media apps. Edit asks for permission and
 * loads the current item through Glide into bitmapHashMap. It then writes the bitmap to a file on
 * an IO thread and starts EditImageActivity with request code 155. onActivityResult puts the
 * edited path into mData, rebuilds the pager and uploads the file. It then either returns the
 * object key to the activity or calls replaceAttachment. Every subscription goes into
 * compositeDisposable, which onDestroy clears.
 */
package com.telrera.manban.ui.common.image_displayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.MarginPageTransformer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelectorPreviewFragment;
import com.luck.picture.lib.adapter.holder.BasePreviewHolder;
import com.luck.picture.lib.basic.PictureMediaScannerConnection;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.dialog.PictureCommonDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.DownloadFileUtils;
import com.luck.picture.lib.utils.ToastUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.telrera.manban.R;
import com.telrera.manban.api.FrameApi;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.app.MSession;
import com.telrera.manban.app.oss.OssClientUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.FileUtil;
import com.telrera.manban.ext.utils.LogUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.progress.AppComponentProvider;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.frame.EditImageActivity;
import com.telrera.manban.ui.reactnative.modules.RefreshMountPicture;
import com.telrera.manban.ui.util.PermissionPageManagement;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * Preview fragment whose moment id, type and two flags must be set through setCustomPerProperty
 * before onViewCreated, because the edit button's visibility is computed only there.
 */
public class CustomPictureSelectorPreviewFragment extends PictureSelectorPreviewFragment {

  /**
   * Filled by the Dagger members injector during onViewCreated, so it is null before that call.
   */
  @Inject
  protected MSession           mSession;
  /**
   * Injected at the same time as mSession; used to build frameApi and the OSS uploader.
   */
  @Inject
  protected Retrofit           retrofit;
  /**
   * Created from retrofit in onViewCreated and used only by replaceAttachment.
   */
  private   FrameApi           frameApi;
  /**
   * -1 means no moment; a null id passed to setCustomPerProperty keeps this value, and
   * onActivityResult then returns the upload result to the activity instead of replacing the
   * attachment.
   */
  private   Integer            momentId = -1;
  private   String             momentType;
  /**
   * Bitmaps keyed by file path: requestImage fills it, toEditImage reads it, and onActivityResult
   * overwrites the entry with the edited result.
   */
  private   HashMap<String, Bitmap> bitmapHashMap = new HashMap<>();
  /**
   * Created anew for each edit result, so any earlier dialog is dropped; it is dismissed on upload
   * failure or on the end of the follow-up step.
   */
  private   ProgressDialog     dialog;
  /**
   * Created lazily by addDisposable and cleared in onDestroy.
   */
  private   CompositeDisposable compositeDisposable = null;
  private boolean is_student_work_or_teacher_review;
  private boolean is_student_work_or_teacher_review_add_or_update_activity;
  /**
   * Path of the image under edit; onActivityResult uses it as the bitmapHashMap key for the edited
   * bitmap.
   */
  private String editPicFilePath;
  public static final String TAG = CustomPictureSelectorPreviewFragment.class.getSimpleName();

  @Override
  public int getResourceId() {
    return R.layout.custom_ps_fragment_preview;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Injection must run before configBottomView, which reads mSession, and before retrofit is
    // used on the next line.
    AppComponentProvider.getAppComponent(getActivity()).inject(this);
    configBottomView(view);
    frameApi = retrofit.create(FrameApi.class);
    //注册外部预览事件回调
    viewPageAdapter.setOnPreviewEventListener(new MyOnPreviewEventListener());
    // Makes the host window's status and navigation bars translucent so the preview draws behind
    // them.
    Window window = getActivity().getWindow();
    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
  }

  /**
   * Stores the context used by the edit flow; example: null, true, false, "x" keeps momentId at -1
   * and makes the edit button eligible to show.
   */
  public void setCustomPerProperty(Integer momentId, boolean is_student_work_or_teacher_review,
                                   boolean is_student_work_or_teacher_review_add_or_update_activity,
                                   String momentType) {
    if (momentId != null) {
      this.momentId = momentId;
    }
    this.is_student_work_or_teacher_review = is_student_work_or_teacher_review;
    this.is_student_work_or_teacher_review_add_or_update_activity = is_student_work_or_teacher_review_add_or_update_activity;
    this.momentType = momentType;
  }

  /**
   * Gives the fragment an empty arguments bundle so code reading getArguments gets a bundle, not
   * null.
   */
  public static CustomPictureSelectorPreviewFragment newInstance() {
    CustomPictureSelectorPreviewFragment fragment = new CustomPictureSelectorPreviewFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  /**
   * Wires the download and edit buttons and gives both the same dark background with a 100 px
   * corner radius.
   */
  private void configBottomView(@NonNull View view) {
    TextView tvDownLoadPic = view.findViewById(R.id.tvDownLoadPic);
    tvDownLoadPic.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        savePicToLocal();
      }
    });
    GradientDrawable downLoadDrawable = new GradientDrawable();
    downLoadDrawable.setCornerRadius(100);
    int downLoadDrawableColor = Color.parseColor("#4C4C4C");
    downLoadDrawable.setColor(downLoadDrawableColor);
    tvDownLoadPic.setBackground(downLoadDrawable);

    TextView tvWorkManage = view.findViewById(R.id.tvWorkManage);
    tvWorkManage.setOnClickListener(v -> requestWriteAndReadPermissionThenToEditImage());
    // Visibility is decided once here; a later change to the flags or the org does not update it.
    tvWorkManage.setVisibility(workManegeBtnVisibility());
    GradientDrawable workManageDrawable = new GradientDrawable();
    workManageDrawable.setCornerRadius(100);
    int workManageDrawableColor = Color.parseColor("#4C4C4C");
    workManageDrawable.setColor(workManageDrawableColor);
    tvWorkManage.setBackground(workManageDrawable);
  }

  /**
   * Downloads the item at curPosition after a permission check: API levels above S_V2 need
   * READ_MEDIA_IMAGES, older ones need both read and write external storage, and a denial opens
   * the permission prompt page.
   */
  @SuppressLint("CheckResult")
  private void savePicToLocal() {
    LocalMedia media = mData.get(curPosition);
    if (media == null) {
      return;
    }
    RxPermissions rxPermissions = new RxPermissions(this);
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
      rxPermissions.request(Manifest.permission.READ_MEDIA_IMAGES)
          .subscribe(granted -> {
            if (granted) {
              onExternalLongPressDownload(media);
            } else {
              PermissionPageManagement.showPermissionDenyPopup(getActivity(), "file");
            }
          });
    } else {
      rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
          .subscribe(granted -> {
            if (granted) {
              onExternalLongPressDownload(media);
            } else {
              PermissionPageManagement.showPermissionDenyPopup(getActivity(), "file");
            }
          });
    }
  }

  /**
   * Shows the edit button only when there is a current org, its func list contains the
   * works_manage key, and at least one of the two flags is true; example: org present with the
   * key, both flags false, gives GONE.
   */
  private int workManegeBtnVisibility() {
    Org org = mSession.getCurOrg();
    if (org == null) {
      return View.GONE;
    }
    boolean isFuncShow = false;
    // An empty or null func list leaves isFuncShow false, so the button stays hidden.
    if (!CollectionUtils3.isEmpty(org.func)) {
      isFuncShow = org.func.contains(Org.Func.works_manage.key);
    }

    boolean isShow = is_student_work_or_teacher_review || is_student_work_or_teacher_review_add_or_update_activity;
    int realShow = View.GONE;
    if (isShow && isFuncShow) {
      realShow = View.VISIBLE;
    }
    return realShow;
  }

  /**
   * Loads the current item as a full-size ARGB_8888 bitmap, with disk caching, and passes it on to
   * toEditImage once it is ready.
   */
  private void requestImage() {
    editPicFilePath = getCurrentPositionPath();
    if (editPicFilePath == null) {
      return;
    }
    showLoading();
    RequestOptions requestOptions =
        new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    Glide.with(this).asBitmap()
        .load(editPicFilePath)
        .apply(requestOptions)
        .format(DecodeFormat.PREFER_ARGB_8888)
        .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            // On failure only the loading indicator goes away; the editor is not opened.
            dismissLoading();
          }

          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            // Cached under the path that toEditImage recomputes from curPosition and then looks
            // up.
            bitmapHashMap.put(editPicFilePath, resource);
            dismissLoading();
            toEditImage();
          }
        });
  }

  /**
   * 检测读写权限
   */
  @SuppressLint("CheckResult")
  private void requestWriteAndReadPermissionThenToEditImage() {
    RxPermissions rxPermissions = new RxPermissions(this);
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
      rxPermissions.request(Manifest.permission.READ_MEDIA_IMAGES)
          .subscribe(granted -> {
            if (granted) {
              requestImage();
            } else {
              PermissionPageManagement.showPermissionDenyPopup(getActivity(), "file");
            }
          });
    } else {
      rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
          .subscribe(granted -> {
            if (granted) {
              requestImage();
            } else {
              PermissionPageManagement.showPermissionDenyPopup(getActivity(), "file");
            }
          });
    }
  }

  @SuppressLint("AutoDispose")
  private void toEditImage() {
    editPicFilePath = getCurrentPositionPath();
    if (editPicFilePath == null || bitmapHashMap == null) {
      return;
    }
    Bitmap bitmap = bitmapHashMap.get(editPicFilePath);
    if (bitmap == null) {
      return;
    }
    FragmentActivity activity = getActivity();
    // Passing the fragment, not the activity, makes the editor's result come back to this
    // fragment's onActivityResult.
    CustomPictureSelectorPreviewFragment fragment = this;
    Observable.<String>create(emitter -> emitter.onNext(FileUtil
            .INSTANCE.saveShareImage(activity, bitmap
            )))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(String path) {
            LogUtils.logInfo("activity::::" + activity);
            // Request code 155 must match the check in onActivityResult, or the edited image is
            // ignored.
            EditImageActivity.start((Fragment) fragment, path, 155);
          }

          @Override
          public void onError(Throwable e) {
            // Shown if saving the bitmap to a file throws.
            ToastUtils.showToast(getContext(), getString(R.string.ps_save_image_error));
          }

          @Override
          public void onComplete() {

          }
        });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 155) {
        if (data == null) {
          return;
        }
        String outFilePath = data.getStringExtra("photo_editor_bitmap_file_path");
        // Decodes the edited file so the cache holds the new bitmap under the path that was
        // edited.
        Bitmap bitmap = BitmapFactory.decodeFile(outFilePath);
        if (bitmapHashMap != null)
          bitmapHashMap.put(editPicFilePath, bitmap);
        if (CollectionUtils3.isEmpty(mData)) {
          return;
        }
        LocalMedia media = mData.get(curPosition);
        // Updates the current media's path and rebuilds the pager so the edited image is shown in
        // place of the old one.
        media.setPath(outFilePath);
        resetViewPagerData(mData);
        dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(false);
        // The dialog is shown only when the network is available, but it is still created so later
        // dismiss calls have a target.
        if (DeviceUtils.isNetworkAvailable(getActivity())) {
          dialog.show();
        }
        OssClientUtils ossClientUtils = OssClientUtils.init(retrofit, getActivity());
        // On success with no moment context, the object key and local path go back to the activity
        // as its result and a RefreshMountPicture event is posted; otherwise replaceAttachment
        // runs. On failure the reason is toasted when online, or any toast is dismissed when
        // offline.
        addDisposable(ossClientUtils.uploadImage(outFilePath, outFilePath, (isSuc, objectKey, url, errorReason) -> {
          if (isSuc) {
            if (momentId == -1 || TextUtils.isEmpty(momentType)) {
              dialog.dismiss();
              Intent intent = new Intent();
              intent.putExtra("object_key", objectKey);
              intent.putExtra("object_local_file_path_key", outFilePath);
              getActivity().setResult(Activity.RESULT_OK, intent);
              Attachment attachment = new Attachment();
              // The id is the string "image-" followed by the current millis and the position;
              // example: millis 5000 and position 2 give "image-50002".
              attachment.setFileId("image" + "-" + System.currentTimeMillis() + curPosition);
              attachment.setType("image");
              attachment.setUrl("https://cdn.example/" + objectKey);
              // This branch also runs when momentId is set but momentType is empty, so the id is
              // mapped to 0 only for -1.
              EventBus.getDefault().post(new RefreshMountPicture(momentId == -1 ? 0 : momentId, momentType, curPosition, attachment));
            } else {
              // The dialog stays up until replaceAttachment's request finishes.
              replaceAttachment(objectKey);
            }
          } else {
            dialog.dismiss();
            if (DeviceUtils.isNetworkAvailable(getActivity())) {
              ToastUtils3.showToast(errorReason);
            } else {
              ToastUtils3.dismissToast();
            }
          }
        }));
      }
    }
  }

  /**
   * Sends the moment type, id, position and new object key to the server. On success it posts the
   * returned attachment as a RefreshMountPicture event, and on error it hands the error to
   * RequestUiUtils. The dialog is dismissed either way.
   */
  private void replaceAttachment(String objectKey) {
    addDisposable(frameApi
        .imageBeautyReplaceAttachment(PostPack.imageBeautyReplaceAttachment(
            momentType, momentId, curPosition, objectKey))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(attachment -> {
          dialog.dismiss();
          EventBus.getDefault().post(new RefreshMountPicture(momentId, momentType, curPosition, attachment));
        }, e -> {
          RequestUiUtils.handleRequestError(e, null, null);
          dialog.dismiss();
        })
    );
  }

  /**
   * Skips null or already disposed subscriptions so the composite holds only live ones.
   */
  private void addDisposable(Disposable disposable) {
    if (disposable == null || disposable.isDisposed()) {
      return;
    }
    if (compositeDisposable == null) {
      compositeDisposable = new CompositeDisposable();
    }
    compositeDisposable.add(disposable);
  }

  @Override
  public void onDestroy() {
    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    super.onDestroy();
  }

  /**
   * Picks the path to edit from the media's state: cut but not compressed gives the cut path,
   * compressed gives the compress path, otherwise the original path; example: cut and compressed
   * gives the compress path. A null media gives "".
   */
  private String getCurrentPositionPath() {
    String path = "";
    LocalMedia media = mData.get(curPosition);
    if (media != null) {
      if (media.isCut() && !media.isCompressed()) {
        path = media.getCutPath();
      } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
        path = media.getCompressPath();
      } else {
        path = media.getPath();
      }
    }
    return path;
  }

  @Override
  public String getFragmentTag() {
    return TAG;
  }

  /**
   * Reattaches the adapter with the given list and finishes the preview when the list is empty or
   * curPosition is out of range. Otherwise it restores the editor visibility, the selected mark, a
   * 3 dp page margin and the current page without animation, then sends the selection events.
   */
  private void resetViewPagerData(ArrayList<LocalMedia> selectList) {
    viewPageAdapter.setData(selectList);
    viewPager.setAdapter(viewPageAdapter);
    if (selectList.size() == 0 || curPosition >= selectList.size() || curPosition < 0) {
      onKeyBackFragmentFinish();
      return;
    }
    LocalMedia currentMedia = selectList.get(curPosition);
    bottomNarBar.isDisplayEditor(PictureMimeType.isHasVideo(currentMedia.getMimeType())
        || PictureMimeType.isHasAudio(currentMedia.getMimeType()));
    tvSelected.setSelected(selectorConfig.getSelectedResult().contains(selectList.get(viewPager.getCurrentItem())));
    viewPager.setPageTransformer(new MarginPageTransformer(DensityUtil
        .dip2px(getAppContext(), 3)));
    viewPager.setCurrentItem(curPosition, false);
    sendChangeSubSelectPositionEvent(false);
    notifySelectNumberStyle(selectList.get(curPosition));
    startZoomEffect(currentMedia);
  }

  /**
   * Sends preview page events to this fragment: back exits the selector, long press goes to the
   * download prompt, and an empty video title falls back to a page counter.
   */
  private class MyOnPreviewEventListener implements BasePreviewHolder.OnPreviewEventListener {

    @Override
    public void onBackPressed() {
      onExitPictureSelector();
    }

    @Override
    public void onLongPressDownload(LocalMedia media) {
      onExternalLongPressDownload(media);
    }

    @Override
    public void onPreviewVideoTitle(String videoTitle) {
      if (TextUtils.isEmpty(videoTitle)) {
        // Example: curPosition 0 with totalNum 5 gives "1/5".
        titleBar.setTitle((curPosition + 1) + "/" + totalNum);
      } else {
        titleBar.setTitle(videoTitle);
      }
    }
  }

  /**
   * Chooses the prompt text by MIME type or URL, checking audio first, then video, then image.
   * After confirmation it saves the file, with a loading indicator only for http URLs. An empty
   * result shows an error toast for that media kind; otherwise the file is scanned and a toast
   * shows the saved path.
   */
  private void onExternalLongPressDownload(LocalMedia media) {
    String mimeType;
    if (PictureMimeType.isHasAudio(media.getMimeType()) || PictureMimeType.isUrlHasAudio(media.getAvailablePath())) {
      mimeType = getString(R.string.ps_prompt_audio_content);
    } else if (PictureMimeType.isHasVideo(media.getMimeType()) || PictureMimeType.isUrlHasVideo(media.getAvailablePath())) {
      mimeType = getString(R.string.ps_prompt_video_content);
    } else {
      mimeType = getString(R.string.ps_prompt_image_content);
    }
    PictureCommonDialog
        .showDialog(getContext(),
            getString(R.string.ps_prompt), mimeType)
        .setOnDialogEventListener(new PictureCommonDialog.OnDialogEventListener() {
          @Override
          public void onConfirm() {
            String url = media.getAvailablePath();
            if (PictureMimeType.isHasHttp(url)) {
              showLoading();
            }
            DownloadFileUtils.saveLocalFile(getContext(),
                url, media.getMimeType(), new OnCallbackListener<String>() {
                  @Override
                  public void onCall(String result) {
                    dismissLoading();
                    if (TextUtils.isEmpty(result)) {
                      String errorText = PictureMimeType.isHasAudio(media.getMimeType())
                          ? getString(R.string.ps_save_audio_error)
                          : PictureMimeType.isHasVideo(media.getMimeType())
                          ? getString(R.string.ps_save_video_error)
                          : getString(R.string.ps_save_image_error);
                      ToastUtils.showToast(getContext(), errorText);
                    } else {
                      new PictureMediaScannerConnection(getActivity(),
                          result);
                      ToastUtils.showToast(getContext(),
                          getString(R.string.ps_save_success) + "\n" + result);
                    }
                  }
                });
          }
        });
  }

  //下载图片到本地
  public void showDownLoadDialog(LocalMedia media) {
    String url = media.getAvailablePath();
    if (PictureMimeType.isHasHttp(url)) {
      showLoading();
    }
    DownloadFileUtils.saveLocalFile(getContext(),
        url, media.getMimeType(), new OnCallbackListener<String>() {
          @Override
          public void onCall(String result) {
            dismissLoading();
            if (TextUtils.isEmpty(result)) {
              String errorText = PictureMimeType.isHasAudio(media.getMimeType())
                  ? getString(R.string.ps_save_audio_error)
                  : PictureMimeType.isHasVideo(media.getMimeType())
                  ? getString(R.string.ps_save_video_error)
                  : getString(R.string.ps_save_image_error);
              ToastUtils.showToast(getContext(), errorText);
            } else {
              new PictureMediaScannerConnection(getActivity(),
                  result);
              ToastUtils.showToast(getContext(),
                  getString(R.string.ps_save_success) + "\n" + result);
            }
          }
        });
  }
}
