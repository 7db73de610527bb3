/*
 * Wires StreamDetailActivity's view fields to views found by id under a root view, and sends
 * clicks on seven of them to the activity's single onViewClicked. The constructor calls the parent
 * binding first, then looks up each view and casts it to its field's type. For each clickable view
 * it keeps the View so unbind can detach the listener later. unbind clears every field and
 * listener, then hands off to the parent; a second call throws because target is already null.
 */
package com.telrera.manban.ui.mclass.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2_ViewBinding;

public class StreamDetailActivity_ViewBinding extends BaseRefreshActivity2_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private StreamDetailActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners after the activity's
   * own fields are nulled.
   */
  private View tvAddTempLessonView;

  private View tvStudentQuitView;

  private View tvStudentTransferView;

  private View tvTipCrateCardView;

  private View rlCardView;

  private View ivTelTipView;

  private View viewClickedView;

  /**
   * Searches from the window's decor view, so each id is looked up across the whole activity
   * window.
   */
  @UiThread
  public StreamDetailActivity_ViewBinding(StreamDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StreamDetailActivity_ViewBinding(final StreamDetailActivity target, View source) {
    // The parent binding runs first and binds the base activity's own views before this class
    // binds its fields.
    super(target, source);

    this.target = target;

    View view;
    // A missing id, or a view of the wrong type, throws an exception whose message includes the
    // quoted description, which names the field.
    target.tvTotalUsedCount = Utils.findRequiredViewAsType(source, R.id.tv_total_used_count, "field 'tvTotalUsedCount'", TextView.class);
    target.tvOtherCount = Utils.findRequiredViewAsType(source, R.id.tv_other_count, "field 'tvOtherCount'", TextView.class);
    target.ivStudentHeader = Utils.findRequiredViewAsType(source, R.id.iv_student_header, "field 'ivStudentHeader'", ImageView.class);
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    // Clickable views are found as plain Views first and cast afterwards, so the same instance is
    // stored in the field, kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_add_temp_lesson, "field 'tvAddTempLesson' and method 'onViewClicked'");
    target.tvAddTempLesson = Utils.castView(view, R.id.tv_add_temp_lesson, "field 'tvAddTempLesson'", TextView.class);
    tvAddTempLessonView = view;
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_student_quit, "field 'tvStudentQuit' and method 'onViewClicked'");
    target.tvStudentQuit = Utils.castView(view, R.id.tv_student_quit, "field 'tvStudentQuit'", TextView.class);
    tvStudentQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_student_transfer, "field 'tvStudentTransfer' and method 'onViewClicked'");
    target.tvStudentTransfer = Utils.castView(view, R.id.tv_student_transfer, "field 'tvStudentTransfer'", TextView.class);
    tvStudentTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain fields such as this one get no listener and are not kept in this class.
    target.flBtnGroup = Utils.findRequiredViewAsType(source, R.id.fl_btn_group, "field 'flBtnGroup'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_tip_crate_card, "field 'tvTipCrateCard' and method 'onViewClicked'");
    target.tvTipCrateCard = Utils.castView(view, R.id.tv_tip_crate_card, "field 'tvTipCrateCard'", TextView.class);
    tvTipCrateCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
    target.tvCardRemain = Utils.findRequiredViewAsType(source, R.id.tv_card_remain, "field 'tvCardRemain'", TextView.class);
    target.tvCardStatus = Utils.findRequiredViewAsType(source, R.id.tv_card_status, "field 'tvCardStatus'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rl_card, "field 'rlCard' and method 'onViewClicked'");
    target.rlCard = Utils.castView(view, R.id.rl_card, "field 'rlCard'", RelativeLayout.class);
    rlCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tel_tip, "field 'ivTelTip' and method 'onViewClicked'");
    target.ivTelTip = Utils.castView(view, R.id.iv_tel_tip, "field 'ivTelTip'", ImageView.class);
    ivTelTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    // iv_right has no field on the target. It is bound only for its click handler, so the
    // field is named after the method.
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
    viewClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target and clears the field before any other work, so a repeated unbind fails
    // fast instead of clearing twice.
    StreamDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.tvTotalUsedCount = null;
    target.tvOtherCount = null;
    target.ivStudentHeader = null;
    target.tvStudentName = null;
    target.tvOrgName = null;
    target.tvAddTempLesson = null;
    target.tvStudentQuit = null;
    target.tvStudentTransfer = null;
    target.flBtnGroup = null;
    target.tvTipCrateCard = null;
    target.tvCardName = null;
    target.tvCardRemain = null;
    target.tvCardStatus = null;
    target.progressBar = null;
    target.rlCard = null;
    target.ivTelTip = null;
    target.textView = null;

    // The listeners capture target, so they are detached before the references are dropped; a view
    // kept alive elsewhere then no longer reaches the activity.
    tvAddTempLessonView.setOnClickListener(null);
    tvAddTempLessonView = null;
    tvStudentQuitView.setOnClickListener(null);
    tvStudentQuitView = null;
    tvStudentTransferView.setOnClickListener(null);
    tvStudentTransferView = null;
    tvTipCrateCardView.setOnClickListener(null);
    tvTipCrateCardView = null;
    rlCardView.setOnClickListener(null);
    rlCardView = null;
    ivTelTipView.setOnClickListener(null);
    ivTelTipView = null;
    viewClickedView.setOnClickListener(null);
    viewClickedView = null;

    // The parent is cleared last, which is the reverse of the order used in the constructor.
    super.unbind();
  }
}
