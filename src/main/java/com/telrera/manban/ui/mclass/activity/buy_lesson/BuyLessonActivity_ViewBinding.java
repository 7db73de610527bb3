/*
 * Connects BuyLessonActivity to its layout: it sets fourteen view fields and sends clicks on five
 * views to the activity's single onClick, which has to tell them apart by view id. Four of those
 * clickable views are also stored in fields; tv_right is bound only for its click. The parent
 * binding binds its own views first. unbind clears every field and listener before releasing the
 * parent, and it throws if it runs twice.
 */
package com.telrera.manban.ui.mclass.activity.buy_lesson;

import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRecyclerFragActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.common.view.CommonTextItem;

public class BuyLessonActivity_ViewBinding extends BaseRecyclerFragActivity_ViewBinding {
  private BuyLessonActivity target;

  /**
   * Each of the five view references below is kept only so unbind can detach that view's click
   * listener.
   */
  private View view7f09024a;

  private View view7f0901e4;

  private View view7f0902c6;

  private View view7f090257;

  private View view7f090ab9;

  @UiThread
  public BuyLessonActivity_ViewBinding(BuyLessonActivity target) {
    // Binds against the decor view, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyLessonActivity_ViewBinding(final BuyLessonActivity target, View source) {
    // super runs first, so the parent binding's views are in place before these are set.
    super(target, source);

    this.target = target;

    View view;
    // Plain fields are looked up and cast in one step; a missing view or a wrong type throws an
    // exception naming the field.
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    target.csiSwitchValidity = Utils.findRequiredViewAsType(source, R.id.csi_switch_validity, "field 'csiSwitchValidity'", CommonSwitchItem.class);
    // A view that is both a field and a click target is found once and then cast to the field's
    // type, so the field and the listener share the same View object.
    view = Utils.findRequiredView(source, R.id.cti_expire_date, "field 'ctiExpireDate' and method 'onClick'");
    target.ctiExpireDate = Utils.castView(view, R.id.cti_expire_date, "field 'ctiExpireDate'", CommonTextItem.class);
    view7f09024a = view;
    // Each click listener here debounces repeated taps and forwards the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctiDiscount, "field 'ctiDiscount' and method 'onClick'");
    target.ctiDiscount = Utils.castView(view, R.id.ctiDiscount, "field 'ctiDiscount'", CommonTextItem.class);
    view7f0901e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ceiUsedLessonCount = Utils.findRequiredViewAsType(source, R.id.cei_used_lesson_count, "field 'ceiUsedLessonCount'", CommonEditItem2.class);
    target.ceiHandsel = Utils.findRequiredViewAsType(source, R.id.ceiHandsel, "field 'ceiHandsel'", CommonEditItem2.class);
    target.ceiPrice = Utils.findRequiredViewAsType(source, R.id.cei_price, "field 'ceiPrice'", CommonEditItem2.class);
    target.etLessonCountDay = Utils.findRequiredViewAsType(source, R.id.et_lesson_count_day, "field 'etLessonCountDay'", EditText.class);
    // This view is cast to TextView and, like the items above, sends its taps to onClick.
    view = Utils.findRequiredView(source, R.id.et_lesson_count_date, "field 'etLessonCountDate' and method 'onClick'");
    target.etLessonCountDate = Utils.castView(view, R.id.et_lesson_count_date, "field 'etLessonCountDate'", TextView.class);
    view7f0902c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tlExpireDateGroup = Utils.findRequiredViewAsType(source, R.id.tl_expire_date_group, "field 'tlExpireDateGroup'", TableLayout.class);
    target.tvBuyCountTip = Utils.findRequiredViewAsType(source, R.id.tv_buy_count_tip, "field 'tvBuyCountTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cti_start_time, "field 'ctiStartTime' and method 'onClick'");
    target.ctiStartTime = Utils.castView(view, R.id.cti_start_time, "field 'ctiStartTime'", CommonTextItem.class);
    view7f090257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvExpectDeadline = Utils.findRequiredViewAsType(source, R.id.tv_expect_deadline, "field 'tvExpectDeadline'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    // tv_right has no field in the activity; only its click is wired.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    view7f090ab9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BuyLessonActivity target = this.target;
    // Checking target stops a second unbind, since target is set to null right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen fields are cleared, so the activity no longer holds these views after unbind.
    target.etCount = null;
    target.csiSwitchValidity = null;
    target.ctiExpireDate = null;
    target.ctiDiscount = null;
    target.ceiUsedLessonCount = null;
    target.ceiHandsel = null;
    target.ceiPrice = null;
    target.etLessonCountDay = null;
    target.etLessonCountDate = null;
    target.tlExpireDateGroup = null;
    target.tvBuyCountTip = null;
    target.ctiStartTime = null;
    target.tvExpectDeadline = null;
    target.tvTotalPrice = null;

    // Each listener is detached before the reference to its view is dropped.
    view7f09024a.setOnClickListener(null);
    view7f09024a = null;
    view7f0901e4.setOnClickListener(null);
    view7f0901e4 = null;
    view7f0902c6.setOnClickListener(null);
    view7f0902c6 = null;
    view7f090257.setOnClickListener(null);
    view7f090257 = null;
    view7f090ab9.setOnClickListener(null);
    view7f090ab9 = null;

    // The parent's bindings are released last.
    super.unbind();
  }
}
