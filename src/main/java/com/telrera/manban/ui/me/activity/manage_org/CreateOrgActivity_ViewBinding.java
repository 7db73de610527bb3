/*
 * Binds CreateOrgActivity's views for ButterKnife. The constructor looks up each required view in
 * the source view and casts it into the activity's annotated field. For the picker, back arrow and
 * commit button it also installs a debouncing click listener that calls onViewClicked. unbind
 * reverses this by clearing the fields and listeners, and the base binding handles the views that
 * BaseBackActivity declares.
 */
package com.telrera.manban.ui.me.activity.manage_org;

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
  /**
   * The activity whose fields get filled. unbind sets it to null to mark the binding as cleared.
   */
  private CreateOrgActivity target;

  /**
   * These views are kept only so unbind can detach the listeners set on them.
   */
  private View ivPickerView;

  private View ivLeftView;

  private View btnCommitView;

  @UiThread
  public CreateOrgActivity_ViewBinding(CreateOrgActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrgActivity_ViewBinding(final CreateOrgActivity target, View source) {
    // The base class binds its own fields before this class binds the rest.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the layout lacks the id, so a
    // renamed or removed view breaks at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_picker, "field 'ivPicker' and method 'onViewClicked'");
    target.ivPicker = Utils.castView(view, R.id.iv_picker, "field 'ivPicker'", ImageView.class);
    ivPickerView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a double tap
    // cannot start two commits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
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
    // The commit button gets no field, only a listener, so its view is held in btnCommitView
    // alone.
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
    // A second unbind throws instead of silently doing nothing.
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

    // Base fields are cleared last, after this class has released its own.
    super.unbind();
  }
}
