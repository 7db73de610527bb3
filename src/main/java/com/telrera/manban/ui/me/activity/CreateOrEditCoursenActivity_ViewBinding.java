/*
 * Connects the course form's views to the activity's fields and sends clicks on the back icon and
 * the save text to its onViewClicked. Unbind later clears the fields and the listeners.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

import com.telrera.manban.R;

public class CreateOrEditCoursenActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  private CreateOrEditCoursenActivity target;

  /**
   * Kept only so unbind can remove the click listener; the back icon has no field on the activity.
   */
  private View ivBackView;

  private View tvSaveView;

  @UiThread
  public CreateOrEditCoursenActivity_ViewBinding(CreateOrEditCoursenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrEditCoursenActivity_ViewBinding(final CreateOrEditCoursenActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout, so a renamed view id fails
    // at bind time instead of at first use.
    target.progressRoot = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.et_name, "field 'etName'", EditText.class);
    target.etNote = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.et_note, "field 'etNote'", EditText.class);
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.status_bar_placeholder, "field 'statusBarPlaceholder'");
    target.statusBarPlaceholder = view;
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // The debouncing listener drops taps that come in quick succession, which also keeps a double
    // tap from reaching save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tv_save, "method 'onViewClicked'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreateOrEditCoursenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressRoot = null;
    target.tvTitle = null;
    target.etName = null;
    target.etNote = null;
    target.statusBarPlaceholder = null;

    // Listeners are cleared before the view references are dropped, so the views stop holding the
    // activity through the captured target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;

    super.unbind();
  }
}
