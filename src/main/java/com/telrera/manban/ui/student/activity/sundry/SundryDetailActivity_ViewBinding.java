/*
 * Binds the sundry detail screen's views to the fields of SundryDetailActivity and wires five
 * clickable views to its single onViewClicked handler, after the base class binds its own views.
 * unbind() reverses this: it nulls the activity's fields, detaches the click listeners and then
 * hands over to the base class. The binding must be built once and unbound at most once, because a
 * second unbind throws.
 */
package com.telrera.manban.ui.student.activity.sundry;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;

import com.telrera.manban.R;

public class SundryDetailActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
  private SundryDetailActivity target;

  /**
   * Each of these fields keeps a clicked view only so that unbind() can remove its listener later;
   * the activity gets no field for three of them.
   */
  private View ivLeftView;

  private View tvEnterInventoryView;

  private View tvSundryEditView;

  private View tvSundryDelView;

  private View tvRlvInventoryView;

  /**
   * Uses the window's decor view as the root, so every id below is looked up in the whole activity
   * window.
   */
  @UiThread
  public SundryDetailActivity_ViewBinding(SundryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SundryDetailActivity_ViewBinding(final SundryDetailActivity target, View source) {
    // The base binding runs first, so its views are bound before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id. The description string is
    // used only in that error message.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, com.telrera.manban.R.id.iv_left, "field 'ivLeft'", AppCompatImageView.class);
    ivLeftView = view;
    // Every click listener here passes the clicked view to the same onViewClicked, so the activity
    // must tell the buttons apart by the view's id. The debouncing listener ignores repeated taps
    // that arrive before the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType also checks the view's class, so a layout whose view has a different
    // type fails here rather than at the first use of the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.progressRoot = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.progressRoot, "field 'progressRoot'", ViewGroup.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.refresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
    target.tvSundryTitle = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tvSundryTitle, "field 'tvSundryTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvAttribute = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tvAttribute, "field 'tvAttribute'", TextView.class);
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tv_enter_inventory, "field 'tvEnterInventory' and method 'onViewClicked'");
    target.tvEnterInventory = Utils.castView(view, com.telrera.manban.R.id.tv_enter_inventory, "field 'tvEnterInventory'", TextView.class);
    tvEnterInventoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_price = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.ll_price, "field 'll_price'", LinearLayout.class);
    target.ll_unit = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.ll_unit, "field 'll_unit'", LinearLayout.class);
    target.ll_note = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.ll_note, "field 'll_note'", LinearLayout.class);
    target.llAttribute = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.ll_attribute, "field 'llAttribute'", LinearLayout.class);
    target.llRlvGroup = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.llRlvGroup, "field 'llRlvGroup'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Edit, delete and the inventory entry in the list group are bound only for clicks. No
    // activity field holds them.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvSundryEdit, "method 'onViewClicked'");
    tvSundryEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvSundryDel, "method 'onViewClicked'");
    tvSundryDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvRlvInventory, "method 'onViewClicked'");
    tvRlvInventoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read and cleared before any work, so a second unbind() finds null and throws
    // instead of clearing the fields twice.
    SundryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.progressRoot = null;
    target.refresh_layout = null;
    target.tvSundryTitle = null;
    target.tvPrice = null;
    target.tvUnit = null;
    target.tvNote = null;
    target.tvAttribute = null;
    target.tvEnterInventory = null;
    target.ll_price = null;
    target.ll_unit = null;
    target.ll_note = null;
    target.llAttribute = null;
    target.llRlvGroup = null;
    target.recyclerView = null;

    // Removing each listener drops the anonymous class's reference to the activity, so a view that
    // outlives the screen no longer holds it.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    tvEnterInventoryView.setOnClickListener(null);
    tvEnterInventoryView = null;
    tvSundryEditView.setOnClickListener(null);
    tvSundryEditView = null;
    tvSundryDelView.setOnClickListener(null);
    tvSundryDelView = null;
    tvRlvInventoryView.setOnClickListener(null);
    tvRlvInventoryView = null;

    // The base class is unbound last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
