/*
 * Binds the batch-sign screen's views and clicks after the base class has bound its own, using the
 * decor view as the root when no source view is given. The constructor fills the activity's fields
 * and wires debounced listeners for the photo and take-photo views. unbind undoes this once, and a
 * second call throws.
 */
package com.telrera.manban.ui.sign.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class BatchSignActivity_ViewBinding extends BaseBatchActivity_ViewBinding {
  private BatchSignActivity target;

  private View ivPhotoView;

  private View takePhotoView;

  @UiThread
  public BatchSignActivity_ViewBinding(BatchSignActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatchSignActivity_ViewBinding(final BatchSignActivity target, View source) {
    // The base binding runs first, so its fields are set before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'seeBigImage'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    ivPhotoView = view;
    // The debounced listener opens the full-size photo view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeBigImage();
      }
    });
    target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.take_photo, "method 'onClick'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    BatchSignActivity target = this.target;
    // A second unbind fails fast rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.progressRoot = null;

    // Listeners are removed and view references dropped so the views no longer point back to the
    // activity.
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;

    // The base class is unbound last, after this class's own fields.
    super.unbind();
  }
}
