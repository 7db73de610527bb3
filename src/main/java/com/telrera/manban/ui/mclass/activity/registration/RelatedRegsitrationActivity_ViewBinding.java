/*
 * Wires the registration picker's views and confirm button. The constructor looks up the list and
 * the empty label in the given root view and routes clicks on the OK button to onClick. unbind
 * releases all of these.
 */
package com.telrera.manban.ui.mclass.activity.registration;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseCancelActivity_ViewBinding;

public class RelatedRegsitrationActivity_ViewBinding extends BaseCancelActivity_ViewBinding {
  private RelatedRegsitrationActivity target;

  private View okView;

  @UiThread
  public RelatedRegsitrationActivity_ViewBinding(RelatedRegsitrationActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    RelatedRegsitrationActivity target = this.target;
    // A second unbind fails fast instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmpty = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the activity.
    okView.setOnClickListener(null);
    okView = null;

    super.unbind();
  }

  @UiThread
  public RelatedRegsitrationActivity_ViewBinding(RelatedRegsitrationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_View, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    okView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }
}
