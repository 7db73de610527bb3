/*
 * Binds the views of NeedRenewCardActivity's layout to the activity's fields and routes taps on
 * two rows to its onViewClicked handler. The constructor lets the base binding bind the inherited
 * views first, then looks up each view by id under the source view and keeps the two click targets
 * so their listeners can be detached later. unbind clears the fields and listeners of this class
 * before the base class clears its own. It may run only once; a second call throws.
 */
package com.telrera.manban.ui.student.activity.need_renew_card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity_ViewBinding;

public class NeedRenewCardActivity_ViewBinding extends BaseRecyclerRefreshFragActivity_ViewBinding {
  /**
   * Holds the activity until unbind; null here means the bindings are already cleared.
   */
  private NeedRenewCardActivity target;

  /**
   * Kept apart from target.llRunOut because unbind nulls the activity's fields before it removes
   * this view's listener.
   */
  private View viewRunOut;

  private View viewExpireCards;

  @UiThread
  public NeedRenewCardActivity_ViewBinding(NeedRenewCardActivity target) {
    // Uses the window's decor view as the root, so the id lookups search the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NeedRenewCardActivity_ViewBinding(final NeedRenewCardActivity target, View source) {
    // Runs first so the inherited views are bound before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.ivRunOutTip = Utils.findRequiredViewAsType(source, R.id.iv_run_out_tip, "field 'ivRunOutTip'", ImageView.class);
    // Throws with this description if the id is not in the layout, rather than leaving the field
    // null.
    view = Utils.findRequiredView(source, R.id.ll_run_out, "field 'llRunOut' and method 'onViewClicked'");
    target.llRunOut = Utils.castView(view, R.id.ll_run_out, "field 'llRunOut'", LinearLayout.class);
    viewRunOut = view;
    // Both rows call the same handler, which must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_Clicked_View) {
        target.onViewClicked(p_Clicked_View);
      }
    });
    target.llSwitchTitleGroup = Utils.findRequiredViewAsType(source, R.id.ll_switch_title_group, "field 'llSwitchTitleGroup'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.ivExpireTip = Utils.findRequiredViewAsType(source, R.id.iv_expire_tip, "field 'ivExpireTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_expire_cards, "field 'llExpireCards' and method 'onViewClicked'");
    target.llExpireCards = Utils.castView(view, R.id.ll_expire_cards, "field 'llExpireCards'", LinearLayout.class);
    viewExpireCards = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_Clicked_View) {
        target.onViewClicked(p_Clicked_View);
      }
    });
  }

  @Override
  public void unbind() {
    NeedRenewCardActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail later on the nulled click-target
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRunOutTip = null;
    target.llRunOut = null;
    target.llSwitchTitleGroup = null;
    target.viewPager = null;
    target.ivExpireTip = null;
    target.llExpireCards = null;

    // Detaching the listeners drops the references to the activity that the anonymous listeners
    // hold.
    viewRunOut.setOnClickListener(null);
    viewRunOut = null;
    viewExpireCards.setOnClickListener(null);
    viewExpireCards = null;

    // Runs last, so the inherited views are released only after this class's own views.
    super.unbind();
  }
}
