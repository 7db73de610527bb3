/*
 * Opens the picture selector's preview activity for a list of images, using the Glide engine and
 * with the title bar hidden. It injects a CustomPictureSelectorPreviewFragment configured with the
 * moment id, type and flags. The short overload passes false and null, so the edit button stays
 * hidden and any edit result would return through the activity result.
 */
package com.telrera.manban.ui.common.image_displayer;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectorPreviewFragment;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnInjectActivityPreviewListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.telrera.manban.app.picture_selector.GlideEngine;

import java.util.ArrayList;

public class PicturePreviewActivity extends Activity {


    /**
     * Plain preview: null id and type keep the fragment's momentId at -1.
     */
    public static void start(Activity activity, int position, ArrayList<NewLocalMedia> media) {
        start(activity, position, media, false, false, null, null, null);
    }

    public static void start(Activity activity, int position, ArrayList<NewLocalMedia> media, boolean is_student_work_or_teacher_review,
                             boolean is_student_work_or_teacher_review_add_or_update_activity,
                             Integer mountPictureId, String mountPictureType, Integer pictureGridItemPosition) {
        ArrayList<LocalMedia> localMediaArrayList = new ArrayList<>();
        // Only the path is copied into each LocalMedia, so MIME type and other fields keep their
        // defaults.
        for (int i = 0; i < media.size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(media.get(i).getPath());
            localMediaArrayList.add(localMedia);
        }

        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        TitleBarStyle selectMainStyle = new TitleBarStyle();
        selectMainStyle.setHideTitleBar(true);
        selectorStyle.setTitleBarStyle(selectMainStyle);
        PictureSelector.create(activity)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setInjectActivityPreviewFragment(new OnInjectActivityPreviewListener() {
                    @Override
                    public PictureSelectorPreviewFragment onInjectPreviewFragment() {
                        CustomPictureSelectorPreviewFragment fragment = CustomPictureSelectorPreviewFragment.newInstance();
                        fragment.setCustomPerProperty(mountPictureId, is_student_work_or_teacher_review,
                                is_student_work_or_teacher_review_add_or_update_activity, mountPictureType);
                        return fragment;
                    }
                })
                .isPreviewFullScreenMode(false)
                .setSelectorUIStyle(selectorStyle)
                .startActivityPreview(position, false, localMediaArrayList);
    }
}
