/*
 * Binds the crop-and-rotate screen's views into fields of the activity and releases them again.
 * The one-argument constructor takes the window's decor view as the root and hands off to the
 * two-argument one, which finds each view by resource id and assigns it to the matching field.
 * unbind nulls those same fields. The fields are usable only between construction and unbind, and
 * unbind may be called only once.
 */
package com.telrera.manban.ui.frame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.frame.view.CropImageView;
import com.telrera.manban.ui.frame.view.RotateImageView;
import com.telrera.manban.ui.frame.view.imagezoom.ImageViewTouch;

public class CropAndRotateImageActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind. Null afterwards marks the binding as cleared.
     */
    private CropAndRotateImageActivity target;

    @UiThread
    public CropAndRotateImageActivity_ViewBinding(CropAndRotateImageActivity target) {
        // The decor view is the root of the whole window, so ids anywhere in the activity's layout
        // are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CropAndRotateImageActivity_ViewBinding(CropAndRotateImageActivity target, View source) {
        this.target = target;

        // Every lookup here is required: if an id is missing under source or the view has another
        // class, ButterKnife throws with the quoted field name. The layout must therefore supply
        // all sixteen ids.
        target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
        // This view is looked up without a type check and is kept as a plain View.
        target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.statusBar_placeholder, "field 'statusBarPlaceholder'");
        target.mainImage = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mainImage'", ImageViewTouch.class);
        target.clWorkspace = Utils.findRequiredViewAsType(source, R.id.clWorkspace, "field 'clWorkspace'", ConstraintLayout.class);
        target.mCropPanel = Utils.findRequiredViewAsType(source, R.id.crop_panel, "field 'mCropPanel'", CropImageView.class);
        target.mRotatePanel = Utils.findRequiredViewAsType(source, R.id.rotate_panel, "field 'mRotatePanel'", RotateImageView.class);
        target.clCanvasGroup = Utils.findRequiredViewAsType(source, R.id.clCanvasGroup, "field 'clCanvasGroup'", ConstraintLayout.class);
        target.clMainImageGroup = Utils.findRequiredViewAsType(source, R.id.clMainImageGroup, "field 'clMainImageGroup'", ConstraintLayout.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
        target.ivFinish = Utils.findRequiredViewAsType(source, R.id.ivFinish, "field 'ivFinish'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.llRotateGroup = Utils.findRequiredViewAsType(source, R.id.llRotateGroup, "field 'llRotateGroup'", LinearLayout.class);
        target.tvCrop = Utils.findRequiredViewAsType(source, R.id.tvCrop, "field 'tvCrop'", TextView.class);
        target.tvRotate = Utils.findRequiredViewAsType(source, R.id.tvRotate, "field 'tvRotate'", TextView.class);
        target.tvRotateLeft90 = Utils.findRequiredViewAsType(source, R.id.tvRotateLeft90, "field 'tvRotateLeft90'", TextView.class);
        target.tvRotateRight90 = Utils.findRequiredViewAsType(source, R.id.tvRotateRight90, "field 'tvRotateRight90'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CropAndRotateImageActivity target = this.target;
        // A second unbind fails here instead of nulling the fields of an activity this binding no
        // longer owns.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are cleared, so the binding keeps no reference to the activity
        // even if a later step fails.
        this.target = null;

        // After this point each bound field is null, so activity code that runs after unbind must
        // not touch these views.
        target.progressRoot = null;
        target.statusBarPlaceholder = null;
        target.mainImage = null;
        target.clWorkspace = null;
        target.mCropPanel = null;
        target.mRotatePanel = null;
        target.clCanvasGroup = null;
        target.clMainImageGroup = null;
        target.ivClose = null;
        target.ivFinish = null;
        target.recyclerView = null;
        target.llRotateGroup = null;
        target.tvCrop = null;
        target.tvRotate = null;
        target.tvRotateLeft90 = null;
        target.tvRotateRight90 = null;
    }
}
