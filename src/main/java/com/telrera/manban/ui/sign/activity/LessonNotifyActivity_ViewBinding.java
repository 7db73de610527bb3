/*
 * Binds the notice screen's two lists and the student count after the base class has bound its
 * own, using the decor view as the root when no source view is given. The back, send and
 * select-students views each get a debounced listener that passes the clicked view to
 * onViewClicked, which switches on the view id. unbind clears the fields and listeners once, and a
 * second call throws.
 */
package com.telrera.manban.ui.sign.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

public class LessonNotifyActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  private LessonNotifyActivity target;

  private View backView;

  private View sendView;

  private View selectStudentsView;

  @UiThread
  public LessonNotifyActivity_ViewBinding(LessonNotifyActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonNotifyActivity_ViewBinding(final LessonNotifyActivity target, View source) {
    // The base binding runs first, so its fields are set before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws with its description if the id is missing or the view has
    // another type.
    target.recyclerAvatar = Utils.findRequiredViewAsType(source, R.id.recyclerAvatar, "field 'recyclerAvatar'", RecyclerView.class);
    target.tvStudentNum = Utils.findRequiredViewAsType(source, R.id.tv_student_num, "field 'tvStudentNum'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The three click targets share onViewClicked, which tells them apart by view id, so each
    // listener passes its view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onViewClicked'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_students, "method 'onViewClicked'");
    selectStudentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LessonNotifyActivity target = this.target;
    // A second unbind fails fast rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerAvatar = null;
    target.tvStudentNum = null;
    target.recyclerView = null;

    // Listeners are removed and view references dropped so the views no longer point back to the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    selectStudentsView.setOnClickListener(null);
    selectStudentsView = null;

    // The base class is unbound last, after this class's own fields.
    super.unbind();
  }
}
