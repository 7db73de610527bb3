/*
 * Ties MakeUpScheduleActivity's fields to its layout views and routes clicks on three views to
 * onViewClicked. The one-argument constructor uses the window's decor view as the root. The
 * two-argument constructor lets the base binding bind its views first, then finds each view here
 * by id. unbind reverses this: it clears the fields and listeners, then the base binding, and a
 * second call throws IllegalStateException.
 */
package com.telrera.manban.ui.mclass.activity.makeup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity_ViewBinding;

public class MakeUpScheduleActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private MakeUpScheduleActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners. tv_make_up_schedule has no
   * field on the activity, so this is its only reference.
   */
  private View btnLookClassView;

  private View tvAddMakeUpView;

  private View tvMakeUpScheduleView;

  @UiThread
  public MakeUpScheduleActivity_ViewBinding(MakeUpScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakeUpScheduleActivity_ViewBinding(final MakeUpScheduleActivity target, View source) {
    super(target, source);

    this.target = target;

    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
    View view;
    // A required lookup throws when the id is missing from the layout; the quoted field and method
    // names go into that message.
    view = Utils.findRequiredView(source, R.id.btn_look_class, "field 'btnEmptyAddMakeUp' and method 'onViewClicked'");
    target.btnEmptyAddMakeUp = Utils.castView(view, R.id.btn_look_class, "field 'btnEmptyAddMakeUp'", TextView.class);
    btnLookClassView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so onViewClicked
    // runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_make_up, "field 'tvAddMakeUp' and method 'onViewClicked'");
    target.tvAddMakeUp = Utils.castView(view, R.id.tv_add_make_up, "field 'tvAddMakeUp'", TextView.class);
    tvAddMakeUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_make_up_schedule, "method 'onViewClicked'");
    tvMakeUpScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MakeUpScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmptyView = null;
    target.tvEmptyText = null;
    target.btnEmptyAddMakeUp = null;
    target.tvAddMakeUp = null;

    btnLookClassView.setOnClickListener(null);
    btnLookClassView = null;
    tvAddMakeUpView.setOnClickListener(null);
    tvAddMakeUpView = null;
    tvMakeUpScheduleView.setOnClickListener(null);
    tvMakeUpScheduleView = null;

    super.unbind();
  }
}
