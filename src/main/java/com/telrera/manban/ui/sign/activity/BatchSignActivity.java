/*
 * Lets the user pick students from a four-column grid, optionally take a photo, and sign them all
 * in for one lesson with a single request. On confirm, the selected ids are joined into the shared
 * parameter map. If a photo exists it is uploaded first, and onUploadFinished adds the returned
 * path and then calls batchSign; otherwise batchSign runs at once. The photo flow asks for the
 * camera permission, captures into pendingFile, and promotes it to file only when the camera
 * returns RESULT_OK.
 */
package com.telrera.manban.ui.sign.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.SignApi;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.app.MbApplication;
import com.telrera.manban.app.net.FileDownloader;
import com.telrera.manban.ext.utils.FileUtil;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.image.ImageLoader;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.sign.adapter.BatchAdapter;

import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telrera.manban.progress.RequestUiUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.parceler.Parcels;

@SuppressLint("AutoDispose")
public class BatchSignActivity extends BaseBatchActivity {

    @BindView(R.id.progress_root)
    ViewGroup progressRoot;
    /**
     * Request parameters built up across comfirm, onUploadFinished and batchSign; putting a key
     * again replaces the old value.
     */
    private Map<String, Object> map = new androidx.collection.ArrayMap<>();
    /**
     * The accepted photo; null until a capture has returned RESULT_OK.
     */
    private File file;
    /**
     * Target of the latest capture request, promoted to file only on success.
     */
    private File pendingFile;

    /**
     * Puts the lesson id under "lesson_id" and the Parceler-wrapped student list under "students".
     */
    public static void start(Activity context, int lessonId, ArrayList<Student> students) {
        Intent intent = new Intent(context, BatchSignActivity.class);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("students", Parcels.wrap(students));
        context.startActivity(intent);
    }

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;

    @Override
    protected int layoutId() {
        return R.layout.activity_batch_sign;
    }

    @Override
    protected BatchAdapter adapter() {
        return new BatchAdapter(students);
    }

    @Override
    protected void initLayoutManager() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void comfirm() {
        // Every selected id gets a leading comma: ids 3 and 7 give ",3,7".
        StringBuilder sb = new StringBuilder();
        for (Student student : students) {
            if (student.isSelected) {
                sb.append(",");
                sb.append(student.id);
            }
        }
        // An empty builder means no student was selected, so nothing is sent.
        if (sb.length() == 0) {
            ToastUtils2.show("请至少选择一位学员！", this);
            return;
        }
        // substring(1, length) drops the leading comma, so ",3,7" becomes "3,7".
        map.put("student_ids", sb.toString().substring(1, sb.length()));
        // With a photo, the sign-in request waits until the upload callback has the stored path.
        if (file != null) uploadImg(file.getAbsolutePath());
        else batchSign();
    }

    /**
     * 开始上传图片
     */
    private void uploadImg(String imgPath) {
        // The check stops a second loading layout from being shown, since batchSign also shows it
        // and runs after an upload has already shown it.
        if (!ProgressLayoutKt.isLoadingVisible(progressRoot))
            ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        // The upload reports success, the path and a failure reason through onUploadFinished.
        addDisposable(new FileDownloader(retrofit, this).upload(imgPath, this::onUploadFinished));
    }

    private void batchSign() {
        if (!ProgressLayoutKt.isLoadingVisible(progressRoot))
            ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        map.put("lesson_id", lessonId);
        addDisposable(retrofit.create(SignApi.class)
                .createBatch(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtils2.show("批量签到成功！", MbApplication.getMbApplication());
                    setResult(RESULT_OK);
                    finish();
                }, throwable -> RequestUiUtils.handleRequestError(throwable, null, progressRoot), () -> ProgressLayoutKt.hideLoading(progressRoot)));
    }

    /**
     * On success the returned path becomes photo_image before signing. On failure the loading
     * layout is hidden and the reason is shown if the network is connected, otherwise a generic
     * error.
     */
    public void onUploadFinished(boolean result, String imgPath, String reason) {
        if (result) {
            Logger.e(imgPath);
            map.put("photo_image", imgPath);
            batchSign();
        } else {
            ProgressLayoutKt.hideLoading(progressRoot);
            if (ViewUtils.isNetworkConnected(this))
                ToastUtils2.show(reason, this);
            else
                ToastUtils2.showError(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. A cancelled capture leaves any earlier photo in place.
        if (resultCode == RESULT_OK) {
            if (pendingFile != null) {
                file = pendingFile;
                // Shows the new photo as a thumbnail sized 315 by 140.
                ImageLoader2.loadFileImageSized(ivPhoto, file, 315, 140);
            }
        }
    }

    @OnClick(R.id.take_photo)
    public void onClick() {
        // The permission is requested on every tap, and a denial does nothing.
        new RxPermissions(this).request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        // Each capture gets a new cache file, so a retake never writes over the
                        // accepted photo.
                        pendingFile = FileUtil.INSTANCE.getNewCacheFile(this, FileUtil.INSTANCE.getImageType());
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // from API 24 the photo target is shared through FileProvider
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // The authority must match a FileProvider declared for the app, or
                            // getUriForFile throws.
                            Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(), "com.telrera.manban.fileprovider", pendingFile);

                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pendingFile));
                        }

                        // Uses request code 10; onActivityResult reacts to RESULT_OK alone.
                        startActivityForResult(intent, 10);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProgressLayoutKt.hideLoading(progressRoot);
    }

    @OnClick(R.id.iv_photo)
    public void seeBigImage() {
        // file is null until a photo has been taken.
        ImageLoader.INSTANCE.showRawImage(this, ivPhoto, file == null ? null : file.getPath());
    }
}
