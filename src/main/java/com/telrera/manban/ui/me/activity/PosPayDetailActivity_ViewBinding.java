/*
 * Binds PosPayDetailActivity's eight view fields from its layout and routes iv_left clicks to
 * onViewClicked, which finishes the activity. The base binding runs first on the same source view,
 * and unbind clears this class's fields and listener before calling the base unbind. Every lookup
 * is required, so a layout missing any of these ids throws at bind time.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;

import com.telrera.manban.R;

public class PosPayDetailActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
  private PosPayDetailActivity target;

  private View view7f0a0503;

  @UiThread
  public PosPayDetailActivity_ViewBinding(PosPayDetailActivity target) {
    // Searches the window's decor view, so it needs the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosPayDetailActivity_ViewBinding(final PosPayDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, com.telrera.manban.R.id.iv_left, "field 'ivLeft'", AppCompatImageView.class);
    // Kept here so unbind can still reach the view and remove its listener after the activity's
    // fields are nulled.
    view7f0a0503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvTitle resolves through the R imported by this file, while the other ids name
    // com.telrera.manban.R explicitly. Each id must exist in the layout, or the lookup throws.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.progressRoot = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    target.tv_pos_desc = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tv_pos_desc, "field 'tv_pos_desc'", TextView.class);
    target.tv_order_number = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tv_order_number, "field 'tv_order_number'", TextView.class);
    target.cvLoadingGroup = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.cv_loading_group, "field 'cvLoadingGroup'", CardView.class);
    target.tv_loading_tip = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tv_loading_tip, "field 'tv_loading_tip'", TextView.class);
    target.tv_pay_status = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tv_pay_status, "field 'tv_pay_status'", TextView.class);
  }

  @Override
  public void unbind() {
    PosPayDetailActivity target = this.target;
    // After the first unbind, target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.progressRoot = null;
    target.tv_pos_desc = null;
    target.tv_order_number = null;
    target.cvLoadingGroup = null;
    target.tv_loading_tip = null;
    target.tv_pay_status = null;

    // The listener captures the activity, so clearing it releases that reference from the view.
    view7f0a0503.setOnClickListener(null);
    view7f0a0503 = null;

    super.unbind();
  }
}
