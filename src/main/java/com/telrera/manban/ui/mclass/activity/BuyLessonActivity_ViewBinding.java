/*
 * Binds the buy-lesson form views into BuyLessonActivity fields. Taps on the expiry date, the
 * lesson-count date, the start time and the tv_right view go through debouncing listeners to the
 * activity's onClick(View). Views that only hold input or text, such as the count and price
 * fields, are bound without listeners. unbind may run only once: it clears the activity fields,
 * detaches the four listeners and then lets the parent binding clear its part.
 */
package com.telrera.manban.ui.mclass.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity2_ViewBinding;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.common.view.CommonTextItem;

public class BuyLessonActivity_ViewBinding extends BaseRecyclerActivity2_ViewBinding {
  /**
   * Non-null from construction until unbind; a null value signals that the bindings are already
   * cleared.
   */
  private BuyLessonActivity target;

  private View ctiExpireDateView;

  private View etLessonCountDateView;

  private View ctiStartTimeView;

  private View tvRightView;

  /**
   * Resolves views from the decor view, so the content view must already be set.
   */
  @UiThread
  public BuyLessonActivity_ViewBinding(BuyLessonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyLessonActivity_ViewBinding(final BuyLessonActivity target, View source) {
    // The parent binding is created before any of this class's fields are bound.
    super(target, source);

    this.target = target;

    View view;
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    target.csiSwitchValidity = Utils.findRequiredViewAsType(source, R.id.csi_switch_validity, "field 'csiSwitchValidity'", CommonSwitchItem.class);
    // The same onClick handler serves all four clickable views and tells them apart by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.cti_expire_date, "field 'ctiExpireDate' and method 'onClick'");
    target.ctiExpireDate = Utils.castView(view, R.id.cti_expire_date, "field 'ctiExpireDate'", CommonTextItem.class);
    ctiExpireDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ceiUsedLessonCount = Utils.findRequiredViewAsType(source, R.id.cei_used_lesson_count, "field 'ceiUsedLessonCount'", CommonEditItem2.class);
    target.ceiPrice = Utils.findRequiredViewAsType(source, R.id.cei_price, "field 'ceiPrice'", CommonEditItem2.class);
    target.etLessonCountDay = Utils.findRequiredViewAsType(source, R.id.et_lesson_count_day, "field 'etLessonCountDay'", EditText.class);
    // et_lesson_count_date is cast to TextView and is clickable, so the layout must declare a
    // TextView or a subclass of it at that id.
    view = Utils.findRequiredView(source, R.id.et_lesson_count_date, "field 'etLessonCountDate' and method 'onClick'");
    target.etLessonCountDate = Utils.castView(view, R.id.et_lesson_count_date, "field 'etLessonCountDate'", TextView.class);
    etLessonCountDateView = view;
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
    ctiStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvExpectDeadline = Utils.findRequiredViewAsType(source, R.id.tv_expect_deadline, "field 'tvExpectDeadline'", TextView.class);
    // tv_right has no activity field; only tvRightView keeps it, so that its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    tvRightView = view;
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
    // Guards against a second unbind, which would otherwise dereference views that were already
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled so the activity releases its views.
    target.etCount = null;
    target.csiSwitchValidity = null;
    target.ctiExpireDate = null;
    target.ceiUsedLessonCount = null;
    target.ceiPrice = null;
    target.etLessonCountDay = null;
    target.etLessonCountDate = null;
    target.tlExpireDateGroup = null;
    target.tvBuyCountTip = null;
    target.ctiStartTime = null;
    target.tvExpectDeadline = null;

    // Detaching each listener first keeps stray clicks from reaching the activity after unbinding.
    ctiExpireDateView.setOnClickListener(null);
    ctiExpireDateView = null;
    etLessonCountDateView.setOnClickListener(null);
    etLessonCountDateView = null;
    ctiStartTimeView.setOnClickListener(null);
    ctiStartTimeView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;

    // Parent bindings are cleared last, in the reverse of the constructor's order.
    super.unbind();
  }
}
