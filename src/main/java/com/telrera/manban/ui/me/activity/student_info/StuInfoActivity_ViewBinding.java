/*
 * Wires StuInfoActivity's annotated fields to views found under a root view. Clicks on six of
 * those views go through debouncing listeners to onViewClicked. The base binding handles the
 * inherited fields, and unbind nulls every field here, detaches the listeners, and throws if it is
 * called a second time.
 */
package com.telrera.manban.ui.me.activity.student_info;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2_ViewBinding;

public class StuInfoActivity_ViewBinding extends BaseRefreshActivity2_ViewBinding {
  /**
   * Set to null by unbind, which uses null here to detect a repeated unbind.
   */
  private StuInfoActivity target;

  /**
   * The six clickable views are kept so unbind can detach their listeners. ll_student_info has no
   * activity field and is held only here.
   */
  private View avatarView;
  private View regCardView;
  private View studentInfoView;
  private View telTipView;
  private View signRecordView;
  private View addTagView;

  @UiThread
  public StuInfoActivity_ViewBinding(StuInfoActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StuInfoActivity_ViewBinding(final StuInfoActivity target, View source) {
    // The base class binds the inherited views first, so they are set before this class binds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, with the description text in its message, when the id is missing
    // from the layout; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    avatarView = view;
    // Rapid repeat clicks are filtered before onViewClicked runs; that method switches on p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivManTip = Utils.findRequiredViewAsType(source, R.id.iv_man_tip, "field 'ivManTip'", ImageView.class);
    target.ivWomanTip = Utils.findRequiredViewAsType(source, R.id.iv_woman_tip, "field 'ivWomanTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_tel_tip, "field 'ivTelTip' and method 'onViewClicked'");
    target.ivTelTip = Utils.castView(view, R.id.iv_tel_tip, "field 'ivTelTip'", ImageView.class);
    telTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAddressNote = Utils.findRequiredViewAsType(source, R.id.tv_address_note, "field 'tvAddressNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_sign_record, "field 'tvBtnSignRecord' and method 'onViewClicked'");
    target.tvBtnSignRecord = Utils.castView(view, R.id.tv_btn_sign_record, "field 'tvBtnSignRecord'", TextView.class);
    signRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_reg_card, "field 'tvBtnRegCard' and method 'onViewClicked'");
    target.tvBtnRegCard = Utils.castView(view, R.id.tv_btn_reg_card, "field 'tvBtnRegCard'", TextView.class);
    regCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTotalConsume = Utils.findRequiredViewAsType(source, R.id.tv_total_consume, "field 'tvTotalConsume'", TextView.class);
    target.tvOngoingTip = Utils.findRequiredViewAsType(source, R.id.tv_ongoing_tip, "field 'tvOngoingTip'", TextView.class);
    target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestScrollView'", NestedScrollView.class);
    target.flTitleGroup = Utils.findRequiredViewAsType(source, R.id.fl_title_group, "field 'flTitleGroup'", FrameLayout.class);
    target.flexBoxLayout = Utils.findRequiredViewAsType(source, R.id.flexBoxLayout, "field 'flexBoxLayout'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.tvAddTag, "field 'tvAddTag' and method 'onViewClicked'");
    target.tvAddTag = Utils.castView(view, R.id.tvAddTag, "field 'tvAddTag'", TextView.class);
    addTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id only gets a click handler; no activity field is assigned from it.
    view = Utils.findRequiredView(source, R.id.ll_student_info, "method 'onViewClicked'");
    studentInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StuInfoActivity target = this.target;
    // A second unbind throws instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.ivManTip = null;
    target.ivWomanTip = null;
    target.ivTelTip = null;
    target.tvAddressNote = null;
    target.tvBtnSignRecord = null;
    target.tvBtnRegCard = null;
    target.tvTotalConsume = null;
    target.tvOngoingTip = null;
    target.nestScrollView = null;
    target.flTitleGroup = null;
    target.flexBoxLayout = null;
    target.tvAddTag = null;

    // Removing the listeners stops these views from holding references back to the activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    telTipView.setOnClickListener(null);
    telTipView = null;
    signRecordView.setOnClickListener(null);
    signRecordView = null;
    regCardView.setOnClickListener(null);
    regCardView = null;
    addTagView.setOnClickListener(null);
    addTagView = null;
    studentInfoView.setOnClickListener(null);
    studentInfoView = null;

    // Base-class bindings are cleared last, after this class's own views and listeners.
    super.unbind();
  }
}
