/*
 * Binds BaseBatchActivity's views and click handlers on top of the base class bindings. The
 * check-all, confirm and back views all route to the single onViewClicked method, which switches
 * on the view id. Each of those three views is also kept in a field, so unbind can detach its
 * listener later. unbind clears this class's fields and listeners before handing off to the base
 * binding.
 */
package com.telrera.manban.ui.sign.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

import com.telrera.manban.R;

public class BaseBatchActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  private BaseBatchActivity target;

  private View tvCheckAllView;

  private View tvComfirmView;

  private View backView;

  @UiThread
  public BaseBatchActivity_ViewBinding(BaseBatchActivity target) {
    // The window's decor view serves as the root in which the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseBatchActivity_ViewBinding(final BaseBatchActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The view is fetched as a plain View first, so the same reference serves the cast into the
    // field, the click listener and the field kept for unbind.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tv_check_all, "field 'tvCheckAll' and method 'onViewClicked'");
    target.tvCheckAll = Utils.castView(view, com.telrera.manban.R.id.tv_check_all, "field 'tvCheckAll'", TextView.class);
    tvCheckAllView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a double tap does not
    // call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSelectedTotal = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tv_selected_total, "field 'tvSelectedTotal'", TextView.class);
    // tv_title resolves through the me.minetsh.imaging R class imported here; the other ids use
    // com.telrera.manban.R.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tv_comfirm, "field 'tvComfirm' and method 'onViewClicked'");
    target.tvComfirm = Utils.castView(view, com.telrera.manban.R.id.tv_comfirm, "field 'tvComfirm'", TextView.class);
    tvComfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.takePhoto = Utils.findRequiredView(source, com.telrera.manban.R.id.take_photo, "field 'takePhoto'");
    // The back arrow has no field in the activity; only its click listener is bound, and backView
    // keeps it for unbind.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseBatchActivity target = this.target;
    // Calling unbind twice throws; fields are nulled before super.unbind clears the base ones.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvCheckAll = null;
    target.tvSelectedTotal = null;
    target.tvTitle = null;
    target.tvComfirm = null;
    target.takePhoto = null;

    // Listeners are removed because the anonymous listeners hold the activity through target.
    tvCheckAllView.setOnClickListener(null);
    tvCheckAllView = null;
    tvComfirmView.setOnClickListener(null);
    tvComfirmView = null;
    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
