/*
 * Binds CreateOrgActivity's eight annotated fields and sends taps on the picker image, the commit
 * button and the back arrow to onViewClicked; unbind undoes all of it. Every lookup is required,
 * so binding fails when the layout lacks any of these ids. Clicks go through debouncing listeners,
 * and the views that carry them are kept so their listeners can be detached later.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

public class CreateOrgActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  private CreateOrgActivity target;

  /**
   * Views that carry click listeners, kept so unbind can detach them.
   */
  private View ivPickerView;
  private View btnCommitView;
  private View ivLeftView;

  @UiThread
  public CreateOrgActivity_ViewBinding(CreateOrgActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrgActivity_ViewBinding(final CreateOrgActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_picker, "field 'ivPicker' and method 'onViewClicked'");
    target.ivPicker = Utils.castView(view, R.id.iv_picker, "field 'ivPicker'", ImageView.class);
    ivPickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    // Unlike BaseManagerActivity's binding, the status bar placeholder is required here, so
    // binding fails if the layout lacks it.
    target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.statusBarPlaceholder, "field 'statusBarPlaceholder'");
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", AppCompatImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    // btn_commit is bound only for its click and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreateOrgActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPicker = null;
    target.etName = null;
    target.etPhone = null;
    target.etAddress = null;
    target.statusBarPlaceholder = null;
    target.ivLeft = null;
    target.tvTitle = null;
    target.progressRoot = null;

    ivPickerView.setOnClickListener(null);
    ivPickerView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;

    // The parent's bindings are released after this class's own.
    super.unbind();
  }
}
