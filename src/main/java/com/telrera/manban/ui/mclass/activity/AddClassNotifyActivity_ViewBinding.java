/*
 * Connects AddClassNotifyActivity to its layout: it looks up the four views the activity uses and
 * sends clicks on the back and OK buttons to onViewClicked. unbind undoes this by clearing those
 * fields and both click listeners, and it can run only once per binding.
 */
package com.telrera.manban.ui.mclass.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonListItem;

public class AddClassNotifyActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  private AddClassNotifyActivity target;

  /**
   * Kept only so unbind can remove the back button's click listener; the next field does the same
   * for the OK button.
   */
  private View view7f090414;

  private View view7f090a8b;

  @UiThread
  public AddClassNotifyActivity_ViewBinding(AddClassNotifyActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddClassNotifyActivity_ViewBinding(final AddClassNotifyActivity target, View source) {
    // The parent binding runs first and binds the views it handles before this class binds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the view is missing from the layout or
    // has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    target.cliTemplate = Utils.findRequiredViewAsType(source, R.id.cli_template, "field 'cliTemplate'", CommonListItem.class);
    target.tvStudentCount = Utils.findRequiredViewAsType(source, R.id.tv_student_count, "field 'tvStudentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f090414 = view;
    // The debouncing listener ignores a click that comes right after another one, then forwards
    // the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    view7f090a8b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddClassNotifyActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.switchButton = null;
    target.cliTemplate = null;
    target.tvStudentCount = null;

    view7f090414.setOnClickListener(null);
    view7f090414 = null;
    view7f090a8b.setOnClickListener(null);
    view7f090a8b = null;

    // The parent's bindings are released after this class's own.
    super.unbind();
  }
}
