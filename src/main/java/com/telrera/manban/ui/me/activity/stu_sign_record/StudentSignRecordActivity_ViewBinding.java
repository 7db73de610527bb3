/*
 * Links the annotated fields of StudentSignRecordActivity to views found under a root view, after
 * the base class has bound its own fields. The time and class groups also get click listeners that
 * both call onViewClicked. unbind() clears every field and listener and then lets the base class
 * do the same, and it can run only once.
 */
package com.telrera.manban.ui.me.activity.stu_sign_record;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2_ViewBinding;

public class StudentSignRecordActivity_ViewBinding extends BaseRefreshActivity2_ViewBinding {
  private StudentSignRecordActivity target;

  /**
   * Kept so that unbind can remove the click listeners from these two views.
   */
  private View flTimeGroupView;
  private View flClassGroupView;

  @UiThread
  public StudentSignRecordActivity_ViewBinding(StudentSignRecordActivity target) {
    // When no root is given, the activity window's decor view is the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentSignRecordActivity_ViewBinding(final StudentSignRecordActivity target,
      View source) {
    // The base class fields are bound first, before this class's own fields.
    super(target, source);

    this.target = target;

    View view;
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.flTitleGroup = Utils.findRequiredViewAsType(source, R.id.fl_title_group, "field 'flTitleGroup'", FrameLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The lookup fails if the view is missing, and the text names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.fl_time_group, "field 'flTimeGroup' and method 'onViewClicked'");
    target.flTimeGroup = Utils.castView(view, R.id.fl_time_group, "field 'flTimeGroup'", FrameLayout.class);
    flTimeGroupView = view;
    // The debouncing listener drops rapid repeat clicks. Both groups share onViewClicked, which
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_class_group, "field 'flClassGroup' and method 'onViewClicked'");
    target.flClassGroup = Utils.castView(view, R.id.fl_class_group, "field 'flClassGroup'", FrameLayout.class);
    flClassGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    target.tvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tvEmptyTip'", TextView.class);
  }

  @Override
  public void unbind() {
    StudentSignRecordActivity target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.flTitleGroup = null;
    target.tvTime = null;
    target.flTimeGroup = null;
    target.tvClass = null;
    target.flClassGroup = null;
    target.progressRoot = null;
    target.tvEmptyTip = null;

    // The listeners are removed so these views no longer reference the activity after unbinding.
    flTimeGroupView.setOnClickListener(null);
    flTimeGroupView = null;
    flClassGroupView.setOnClickListener(null);
    flClassGroupView = null;

    // The base class bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
