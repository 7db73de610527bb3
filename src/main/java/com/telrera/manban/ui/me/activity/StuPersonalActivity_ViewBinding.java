/*
 * Connects the fourteen StuPersonalActivity view fields to their layout views after the base class
 * binds its own, and clears them again in unbind.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2_ViewBinding;
import com.telrera.manban.ui.common.view.CommonTextItem;

public class StuPersonalActivity_ViewBinding extends BaseRefreshActivity2_ViewBinding {
  /**
   * Non-null between construction and unbind; unbind uses it to detect a second call.
   */
  private StuPersonalActivity target;

  @UiThread
  public StuPersonalActivity_ViewBinding(StuPersonalActivity target) {
    // The search root is the window's decor view, so every id must be inside the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StuPersonalActivity_ViewBinding(StuPersonalActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type. A layout
    // change that drops one of these rows therefore fails here rather than later in
    // getDataFromNet.
    target.ctiBirthday = Utils.findRequiredViewAsType(source, R.id.cti_birthday, "field 'ctiBirthday'", CommonTextItem.class);
    target.ctiSex = Utils.findRequiredViewAsType(source, R.id.cti_sex, "field 'ctiSex'", CommonTextItem.class);
    target.ctiAddress = Utils.findRequiredViewAsType(source, R.id.cti_address, "field 'ctiAddress'", CommonTextItem.class);
    target.ctiNote = Utils.findRequiredViewAsType(source, R.id.cti_note, "field 'ctiNote'", CommonTextItem.class);
    target.tvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tvEmptyTip'", TextView.class);
    target.flEmptyGroup = Utils.findRequiredViewAsType(source, R.id.fl_empty_group, "field 'flEmptyGroup'", FrameLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.ctiStuManager = Utils.findRequiredViewAsType(source, R.id.cti_stu_manager, "field 'ctiStuManager'", CommonTextItem.class);
    target.ctiVipNo = Utils.findRequiredViewAsType(source, R.id.cti_vip_no, "field 'ctiVipNo'", CommonTextItem.class);
    target.ctiChannel = Utils.findRequiredViewAsType(source, R.id.cti_channel, "field 'ctiChannel'", CommonTextItem.class);
    target.tvMobileTip = Utils.findRequiredViewAsType(source, R.id.tvMobileTip, "field 'tvMobileTip'", TextView.class);
    target.ctiGrade = Utils.findRequiredViewAsType(source, R.id.cti_grade, "field 'ctiGrade'", CommonTextItem.class);
    target.ctiSchool = Utils.findRequiredViewAsType(source, R.id.cti_school, "field 'ctiSchool'", CommonTextItem.class);
    target.cti_tag = Utils.findRequiredViewAsType(source, R.id.cti_tag, "field 'cti_tag'", CommonTextItem.class);
  }

  @Override
  public void unbind() {
    StuPersonalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind throws above instead of nulling the fields
    // again.
    this.target = null;

    target.ctiBirthday = null;
    target.ctiSex = null;
    target.ctiAddress = null;
    target.ctiNote = null;
    target.tvEmptyTip = null;
    target.flEmptyGroup = null;
    target.llRoot = null;
    target.ctiStuManager = null;
    target.ctiVipNo = null;
    target.ctiChannel = null;
    target.tvMobileTip = null;
    target.ctiGrade = null;
    target.ctiSchool = null;
    target.cti_tag = null;

    // The base bindings are released after this class's own fields, the reverse of the
    // constructor's order.
    super.unbind();
  }
}
