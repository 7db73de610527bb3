/*
 * Connects MsgLeftActivity's annotated fields and its click handler to views in its layout, and
 * disconnects them again. The constructor looks up each view in the source hierarchy and stores it
 * in the target's field where one exists. It also attaches a debouncing click listener that
 * forwards to onViewClicked. Each listener-bearing view is also kept here so unbind can detach its
 * listener. The base binding is set up first and released last.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

public class MsgLeftActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  /**
   * Set to null by unbind, which lets a second unbind call detect the repeat and throw.
   */
  private MsgLeftActivity target;

  private View viewIvBack;

  private View viewLlSignNotify;

  private View viewLlLessonNotify;

  private View viewLlClassNotify;

  private View viewBtnShare;

  private View viewBtnBuy;

  @UiThread
  public MsgLeftActivity_ViewBinding(MsgLeftActivity target) {
    // Uses the window's decor view as the root, so lookups span the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgLeftActivity_ViewBinding(final MsgLeftActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the string
    // names the field in that error.
    target.tvSmsTotal = Utils.findRequiredViewAsType(source, R.id.tv_sms_total, "field 'tvSmsTotal'", TextView.class);
    target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
    target.tvRewardCount = Utils.findRequiredViewAsType(source, R.id.tv_reward_count, "field 'tvRewardCount'", TextView.class);
    // btn_buy is both a field and a click target, so it is found once, cast for the field and kept
    // for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    viewBtnBuy = view;
    // DebouncingOnClickListener suppresses a quick repeated click, so one tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Plain findViewById suits the @Nullable field: a layout without the placeholder leaves null
    // instead of throwing.
    target.statusBarPlaceholder = source.findViewById(R.id.status_bar_placeholder);
    // Click-only views get no field on the target; they are held only here so their listeners can
    // be removed.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign_notify, "method 'onViewClicked'");
    viewLlSignNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lesson_notify, "method 'onViewClicked'");
    viewLlLessonNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_class_notify, "method 'onViewClicked'");
    viewLlClassNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MsgLeftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSmsTotal = null;
    target.tvBuyCount = null;
    target.tvRewardCount = null;
    target.btnBuy = null;
    target.statusBarPlaceholder = null;

    // Clearing listeners stops the views from keeping the activity reachable through the
    // forwarding callbacks.
    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlSignNotify.setOnClickListener(null);
    viewLlSignNotify = null;
    viewLlLessonNotify.setOnClickListener(null);
    viewLlLessonNotify = null;
    viewLlClassNotify.setOnClickListener(null);
    viewLlClassNotify = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;

    // The base class releases its own bindings only after this class has cleared everything it
    // set.
    super.unbind();
  }
}
