/*
 * Replaces the library image viewer's save action with one gated on the storage permission group.
 * When the permission is granted, it picks the current image from urls and saves it. A denied
 * request shows a toast instead.
 */
package com.telrera.manban.ext.utils.popup;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.lxj.xpopup.util.XPopupUtils;
import com.telrera.manban.ext.utils.FileUtil;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.lxj.xpopup.util.XPermission;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageViewerPopupView extends com.lxj.xpopup.core.ImageViewerPopupView {

    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void save() {
        // The callback runs after request(); only onGranted leads to any saving.
        XPermission.create(getContext(), Manifest.permission_group.STORAGE)
                .callback(new XPermission.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        Context currentContext = getContext();
                        // With isInfinite set, position is wrapped by urls' size, e.g. position = 7 with 5 items gives 7 %
                        // 5 = 2.
                        int position = isInfinite ? ImageViewerPopupView.this.position % urls.size() : ImageViewerPopupView.this.position;

                        Object o = urls.get(position);
                        // On Android 10 and later, the file is obtained and saved on a background
                        // thread; earlier versions use XPopupUtils.saveBmpToAlbum.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // A fresh single-thread executor is made for each save; shutdown right
                            // after execute still lets the queued task run, and it frees the
                            // thread once that task ends.
                            ExecutorService service = Executors.newSingleThreadExecutor();
                            // Stores the application context rather than the activity-bound one in
                            // the static field.
                            appContext = currentContext.getApplicationContext();
                            service.execute(() -> {
                                File file = imageLoader.getImageFile(currentContext, o);
                                // If the loader returns no file, the task ends quietly, with no
                                // toast.
                                if (file == null) {
                                    return;
                                }
                                // The copy is saved under the loaded file's own name.
                                FileUtil.INSTANCE.saveImage(file, file.getName());
                            });
                            service.shutdown();
                        } else {
                            XPopupUtils.saveBmpToAlbum(getContext(), imageLoader, o);
                            // 兼容Android 10一下的做法
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils2.showToast("没有保存权限，保存功能无法使用！", getContext());
                    }
                })
                .request();
    }

    /**
     * Static, so it is shared by every instance and outlives any single popup.
     */
    private static Context appContext;
}
