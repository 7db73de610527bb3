/*
 * Binds the edit-image screen's views into fields of the activity and clears them on unbind,
 * following the same lifecycle as the crop-and-rotate binding. Construction must happen before any
 * field is read, and unbind may run only once. The layout must contain all fifteen ids, because
 * each lookup is required.
 */
package com.telrera.manban.ui.frame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.frame.view.CropRotateImageView;
import com.telrera.manban.ui.frame.view.CustomViewPager;
import com.telrera.manban.ui.frame.view.imagezoom.ImageViewTouch;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class EditImageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind.
     */
    private EditImageActivity target;

    @UiThread
    public EditImageActivity_ViewBinding(EditImageActivity target) {
        // Uses the window's decor view as the search root, so views anywhere in the activity's
        // content are reachable.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditImageActivity_ViewBinding(EditImageActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class makes ButterKnife throw with the quoted field
        // name, so the whole constructor fails rather than leaving some fields unset.
        target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
        // Typed only as View, so no class check is made for this one.
        target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.statusBar_placeholder, "field 'statusBarPlaceholder'");
        target.mainImage = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mainImage'", ImageViewTouch.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", AppCompatImageView.class);
        target.clWorkspace = Utils.findRequiredViewAsType(source, R.id.clWorkspace, "field 'clWorkspace'", ConstraintLayout.class);
        // The crop and rotate panels are both CropRotateImageView but come from distinct ids, so
        // they are two separate view instances.
        target.mCropPanel = Utils.findRequiredViewAsType(source, R.id.crop_panel, "field 'mCropPanel'", CropRotateImageView.class);
        target.mRotatePanel = Utils.findRequiredViewAsType(source, R.id.rotate_panel, "field 'mRotatePanel'", CropRotateImageView.class);
        target.bottomGallery = Utils.findRequiredViewAsType(source, R.id.bottom_gallery, "field 'bottomGallery'", CustomViewPager.class);
        target.clCanvasGroup = Utils.findRequiredViewAsType(source, R.id.clCanvasGroup, "field 'clCanvasGroup'", ConstraintLayout.class);
        target.clMainImageGroup = Utils.findRequiredViewAsType(source, R.id.clMainImageGroup, "field 'clMainImageGroup'", ConstraintLayout.class);
        target.clCounterfeitGroup = Utils.findRequiredViewAsType(source, R.id.clCounterfeitGroup, "field 'clCounterfeitGroup'", ConstraintLayout.class);
        target.clPicFrameGroup = Utils.findRequiredViewAsType(source, R.id.clPicFrameGroup, "field 'clPicFrameGroup'", ConstraintLayout.class);
        target.titleGroup = Utils.findRequiredViewAsType(source, R.id.titleGroup, "field 'titleGroup'", FrameLayout.class);
        target.gpuImage = Utils.findRequiredViewAsType(source, R.id.gpuImage, "field 'gpuImage'", GPUImageView.class);
        target.tvSaveBtn = Utils.findRequiredViewAsType(source, R.id.tvSaveBtn, "field 'tvSaveBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditImageActivity target = this.target;
        // Guards against a double unbind, which would otherwise pass without any sign that
        // bindings were already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this binding stops referencing the activity.
        this.target = null;

        // Views are not reachable through these fields after this, so later callbacks must check
        // for null or not run.
        target.progressRoot = null;
        target.statusBarPlaceholder = null;
        target.mainImage = null;
        target.backBtn = null;
        target.clWorkspace = null;
        target.mCropPanel = null;
        target.mRotatePanel = null;
        target.bottomGallery = null;
        target.clCanvasGroup = null;
        target.clMainImageGroup = null;
        target.clCounterfeitGroup = null;
        target.clPicFrameGroup = null;
        target.titleGroup = null;
        target.gpuImage = null;
        target.tvSaveBtn = null;
    }
}
