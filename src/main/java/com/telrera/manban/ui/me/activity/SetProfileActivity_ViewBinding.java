/*
 * Connects SetProfileActivity's views to its fields and its onClick handler, looking each view up
 * by id under a root view. The picker, logout, back and commit views each get a listener that
 * forwards the tapped view to target.onClick, which switches on its id. The field etName gets no
 * listener. Construction must happen on the UI thread, and unbind reverses every assignment
 * exactly once.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

public class SetProfileActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  /**
   * Becomes null in unbind, which marks the binding as already cleared.
   */
  private SetProfileActivity target;

  /**
   * Clicked views are kept so unbind can remove their listeners, including iv_back and tv_commit,
   * which have no field in the activity.
   */
  private View ivPickerView;
  private View tvLogOutBtnView;
  private View ivBackView;
  private View tvCommitView;

  @UiThread
  public SetProfileActivity_ViewBinding(SetProfileActivity target) {
    // With no explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetProfileActivity_ViewBinding(final SetProfileActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, using the description string, when the id is missing; castView
    // throws when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_picker, "field 'ivPicker' and method 'onClick'");
    target.ivPicker = Utils.castView(view, R.id.iv_picker, "field 'ivPicker'", ImageView.class);
    ivPickerView = view;
    // The listener captures target, so the view refers to the activity until unbind clears the
    // listener; quick repeated taps are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvLogOutBtn, "field 'tvLogOutBtn' and method 'onClick'");
    target.tvLogOutBtn = Utils.castView(view, R.id.tvLogOutBtn, "field 'tvLogOutBtn'", TextView.class);
    tvLogOutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // iv_back only gets a click handler, so only the local view reference is kept.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SetProfileActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPicker = null;
    target.etName = null;
    target.tvLogOutBtn = null;

    // Clearing listeners drops the views' captured reference to the activity.
    ivPickerView.setOnClickListener(null);
    ivPickerView = null;
    tvLogOutBtnView.setOnClickListener(null);
    tvLogOutBtnView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
