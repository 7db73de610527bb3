/*
 * ButterKnife binding for BuySmsActivity. The constructor assigns every @BindView field and routes
 * clicks on the back, Alipay and WeChat views to onViewClicked, and unbind reverses both. The base
 * binding is applied first through super, and unbind clears this class's bindings before calling
 * super.unbind.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

public class BuySmsActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  private BuySmsActivity target;

  /**
   * The clicked views are kept only so that unbind can remove their listeners.
   */
  private View view7f0a04e1;

  private View view7f0a0b4d;

  private View view7f0a0d1b;

  @UiThread
  public BuySmsActivity_ViewBinding(BuySmsActivity target) {
    // Binds against the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuySmsActivity_ViewBinding(final BuySmsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has a different type.
    target.tvSmsDesc = Utils.findRequiredViewAsType(source, R.id.tv_sms_desc, "field 'tvSmsDesc'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'tvSelectCount'", TextView.class);
    target.tvAlipayPrice = Utils.findRequiredViewAsType(source, R.id.tv_alipay_price, "field 'tvAlipayPrice'", TextView.class);
    target.tvWechatPrice = Utils.findRequiredViewAsType(source, R.id.tv_wechat_price, "field 'tvWechatPrice'", TextView.class);
    target.llAlipay = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'llAlipay'", LinearLayout.class);
    target.llWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    // Bound as a plain View because only its visibility is changed.
    target.dividerWechat = Utils.findRequiredView(source, R.id.divider_wechat, "field 'dividerWechat'");
    target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0a04e1 = view;
    // DebouncingOnClickListener drops further clicks until the main thread resets it, so a quick
    // double tap across these three views produces a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alipay_buy, "method 'onViewClicked'");
    view7f0a0b4d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat_buy, "method 'onViewClicked'");
    view7f0a0d1b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BuySmsActivity target = this.target;
    // A second call to unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSmsDesc = null;
    target.recyclerView = null;
    target.tvSelectCount = null;
    target.tvAlipayPrice = null;
    target.tvWechatPrice = null;
    target.llAlipay = null;
    target.llWechat = null;
    target.dividerWechat = null;
    target.progressRoot = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    view7f0a04e1.setOnClickListener(null);
    view7f0a04e1 = null;
    view7f0a0b4d.setOnClickListener(null);
    view7f0a0b4d = null;
    view7f0a0d1b.setOnClickListener(null);
    view7f0a0d1b = null;

    // super.unbind runs last, so the base bindings are cleared after this class's bindings.
    super.unbind();
  }
}
