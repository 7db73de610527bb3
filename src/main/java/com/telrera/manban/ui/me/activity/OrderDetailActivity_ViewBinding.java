/*
 * Connects OrderDetailActivity to its layout. The constructor calls the base binding, stores each
 * required view in the activity's matching field, and routes taps on tv_btn, ll_stu and iv_right
 * to onViewClicked through debounced listeners. unbind clears those fields and listeners, then
 * lets the base binding release its own views.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonTextItem;

public class OrderDetailActivity_ViewBinding extends BaseSwipeRefreshActivity_ViewBinding {
  private OrderDetailActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners. iv_right has no field
   * on the activity, so this is its only reference.
   */
  private View viewTvBtn;

  private View viewLlStu;

  private View viewIvRight;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Without an explicit root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    // The base binding runs first, so the views it binds, including the title, are ready before
    // this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the view is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onViewClicked'");
    target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    viewTvBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTopAssignmentGroup = Utils.findRequiredViewAsType(source, R.id.ll_top_assignment_group, "field 'llTopAssignmentGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_stu, "field 'llStu' and method 'onViewClicked'");
    target.llStu = Utils.castView(view, R.id.ll_stu, "field 'llStu'", LinearLayout.class);
    viewLlStu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ctiLessonCount = Utils.findRequiredViewAsType(source, R.id.cti_lesson_count, "field 'ctiLessonCount'", CommonTextItem.class);
    target.ctiCardType = Utils.findRequiredViewAsType(source, R.id.cti_card_type, "field 'ctiCardType'", CommonTextItem.class);
    target.ctiValidityTime = Utils.findRequiredViewAsType(source, R.id.cti_validity_time, "field 'ctiValidityTime'", CommonTextItem.class);
    target.ctiMoney = Utils.findRequiredViewAsType(source, R.id.cti_money, "field 'ctiMoney'", CommonTextItem.class);
    target.ctiOptPerson = Utils.findRequiredViewAsType(source, R.id.cti_opt_person, "field 'ctiOptPerson'", CommonTextItem.class);
    target.ctiOptTime = Utils.findRequiredViewAsType(source, R.id.cti_opt_time, "field 'ctiOptTime'", CommonTextItem.class);
    target.ctiUsedLessonCount = Utils.findRequiredViewAsType(source, R.id.cti_used_lesson_count, "field 'ctiUsedLessonCount'", CommonTextItem.class);
    target.ctiNote = Utils.findRequiredViewAsType(source, R.id.cti_note, "field 'ctiNote'", CommonTextItem.class);
    // The loading layout that initData shows attaches to this view group.
    target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    // iv_right is bound only for its click, so rapid repeat taps open class selection once.
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // unbind may run only once; the target is cleared below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBtn = null;
    target.llTopAssignmentGroup = null;
    target.llStu = null;
    target.ctiLessonCount = null;
    target.ctiCardType = null;
    target.ctiValidityTime = null;
    target.ctiMoney = null;
    target.ctiOptPerson = null;
    target.ctiOptTime = null;
    target.ctiUsedLessonCount = null;
    target.ctiNote = null;
    target.progressRoot = null;
    target.ivHeader = null;
    target.tvStuName = null;

    // Detaching the listeners stops stale taps from reaching a finished activity.
    viewTvBtn.setOnClickListener(null);
    viewTvBtn = null;
    viewLlStu.setOnClickListener(null);
    viewLlStu = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;

    super.unbind();
  }
}
