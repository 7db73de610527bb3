/*
 * Connects a ManbanAccountDetailActivity to its views. The two-argument constructor first lets the
 * parent binding bind its own views. It then finds two layout containers and six check boxes by
 * id, stores them in the activity's fields, and routes clicks on the back icon and the ask button
 * to the activity's onViewClicked. The binding keeps its own references to the two clickable views
 * so unbind can detach their listeners. unbind may run only once: it clears every field it set and
 * then hands over to the parent binding.
 */
package com.telrera.manban.ui.me.activity.manage_org;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;

public class ManbanAccountDetailActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private ManbanAccountDetailActivity target;

  /**
   * Held only so unbind can remove the click listener installed on this view.
   */
  private View ivLeftView;

  private View tvBtnAskKefuView;

  @UiThread
  public ManbanAccountDetailActivity_ViewBinding(ManbanAccountDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    ManbanAccountDetailActivity target = this.target;
    // A second unbind fails fast instead of touching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cl_not_open_manban_account = null;
    target.cl_open_manban_account = null;
    target.cbShowQRCheck = null;
    target.cbScanQRCheck = null;
    target.cbUnifiedCollectionCodeCheck = null;
    target.cbWechatCheck = null;
    target.cbOrgStoreCheck = null;
    target.cbPosCheck = null;

    // Removing the listeners drops the anonymous listeners, which reach the activity through
    // target.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    tvBtnAskKefuView.setOnClickListener(null);
    tvBtnAskKefuView = null;

    super.unbind();
  }

  @UiThread
  public ManbanAccountDetailActivity_ViewBinding(ManbanAccountDetailActivity target, View source) {
    // The parent binds its own views first, from the same root view.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error message.
    target.cl_not_open_manban_account = Utils.findRequiredViewAsType(source, R.id.cl_not_open_manban_account, "field 'cl_not_open_manban_account'", ConstraintLayout.class);
    target.cl_open_manban_account = Utils.findRequiredViewAsType(source, R.id.cl_open_manban_account, "field 'cl_open_manban_account'", ConstraintLayout.class);
    target.cbShowQRCheck = Utils.findRequiredViewAsType(source, R.id.cbShowQRCheck, "field 'cbShowQRCheck'", CheckBox.class);
    target.cbScanQRCheck = Utils.findRequiredViewAsType(source, R.id.cbScanQRCheck, "field 'cbScanQRCheck'", CheckBox.class);
    target.cbUnifiedCollectionCodeCheck = Utils.findRequiredViewAsType(source, R.id.cbUnifiedCollectionCodeCheck, "field 'cbUnifiedCollectionCodeCheck'", CheckBox.class);
    target.cbWechatCheck = Utils.findRequiredViewAsType(source, R.id.cbWechatCheck, "field 'cbWechatCheck'", CheckBox.class);
    target.cbOrgStoreCheck = Utils.findRequiredViewAsType(source, R.id.cbOrgStoreCheck, "field 'cbOrgStoreCheck'", CheckBox.class);
    target.cbPosCheck = Utils.findRequiredViewAsType(source, R.id.cbPosCheck, "field 'cbPosCheck'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    ivLeftView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both clickable views share one handler; the activity tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_btn_ask_kefu, "method 'onViewClicked'");
    tvBtnAskKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }
}
