/*
 * Binds the activity's eight detail views to its fields, while the superclass binding handles the
 * base class views. unbind clears the same fields before delegating to the superclass. A second
 * unbind throws, because target is set to null on the first call.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2_ViewBinding;

public class CardTypeDetailActivity_ViewBinding extends BaseRefreshActivity2_ViewBinding {
  private CardTypeDetailActivity target;

  @UiThread
  public CardTypeDetailActivity_ViewBinding(CardTypeDetailActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardTypeDetailActivity_ViewBinding(CardTypeDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has the wrong view
    // type, so the layout must contain all eight ids.
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
    target.tvAvlCoursesName = Utils.findRequiredViewAsType(source, R.id.tv_avl_courses_name, "field 'tvAvlCoursesName'", TextView.class);
    target.tvAvlOrgName = Utils.findRequiredViewAsType(source, R.id.tv_avl_org_name, "field 'tvAvlOrgName'", TextView.class);
    target.tvAvlLearningStationsName = Utils.findRequiredViewAsType(source, R.id.tv_avl_learning_station_name, "field 'tvAvlLearningStationsName'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvShareTip = Utils.findRequiredViewAsType(source, R.id.tvShareTip, "field 'tvShareTip'", TextView.class);
    target.ivCardTypeIgnoreRenewNotify = Utils.findRequiredViewAsType(source, R.id.iv_card_type_ignore_renew_notify, "field 'ivCardTypeIgnoreRenewNotify'", ImageView.class);
  }

  @Override
  public void unbind() {
    CardTypeDetailActivity target = this.target;
    // A second call finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardName = null;
    target.tvAvlCoursesName = null;
    target.tvAvlOrgName = null;
    target.tvAvlLearningStationsName = null;
    target.tvNote = null;
    target.tvTip = null;
    target.tvShareTip = null;
    target.ivCardTypeIgnoreRenewNotify = null;

    // The superclass unbind runs last, after this class's fields are cleared.
    super.unbind();
  }
}
