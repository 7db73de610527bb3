/*
 * Finds SignOrTagDialog's views inside the given root, stores them in the dialog's fields and
 * sends clicks on seven buttons to its onViewClicked. tvMore is both a field and a click target.
 * The other six clickables are kept only here so their listeners can be removed, and the remaining
 * six fields get no listener. unbind clears the fields and listeners once and throws if called
 * again.
 */
package com.telrera.manban.ui.sign.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;

public class SignOrTagDialog_ViewBinding implements Unbinder {
  private SignOrTagDialog target;

  private View viewTvMore;

  private View viewTvSign;

  private View viewTvAbsent;

  private View viewTvLeave;

  private View viewTvCancel;

  private View viewTv2Cancel;

  private View viewTv2Ok;

  @UiThread
  public SignOrTagDialog_ViewBinding(final SignOrTagDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    // castView checks that the found view is a TextView and throws with the field name if it is
    // not.
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views only have their fields set; what they show is driven by the dialog.
    target.llSignStatus = Utils.findRequiredViewAsType(source, R.id.ll_sign_status, "field 'llSignStatus'", LinearLayout.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    target.tvSignCount = Utils.findRequiredViewAsType(source, R.id.tv_sign_count, "field 'tvSignCount'", TextView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    target.llNeedMoreInfo = Utils.findRequiredViewAsType(source, R.id.ll_need_more_info, "field 'llNeedMoreInfo'", LinearLayout.class);
    target.tv2Title = Utils.findRequiredViewAsType(source, R.id.tv_2_title, "field 'tv2Title'", TextView.class);
    // tv_sign and the buttons after it are bound only for clicks, so only this class holds
    // references to them.
    view = Utils.findRequiredView(source, R.id.tv_sign, "method 'onViewClicked'");
    viewTvSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_absent, "method 'onViewClicked'");
    viewTvAbsent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_leave, "method 'onViewClicked'");
    viewTvLeave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2_cancel, "method 'onViewClicked'");
    viewTv2Cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2_ok, "method 'onViewClicked'");
    viewTv2Ok = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the dialog reachable after this.target is cleared, so a second unbind
    // fails at the check below.
    SignOrTagDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the dialog's view fields are null until the dialog is bound again.
    target.tvMore = null;
    target.llSignStatus = null;
    target.tvExplain = null;
    target.tvSignCount = null;
    target.switchButton = null;
    target.llNeedMoreInfo = null;
    target.tv2Title = null;

    // Each listener is removed so the views no longer reference the dialog.
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
    viewTvSign.setOnClickListener(null);
    viewTvSign = null;
    viewTvAbsent.setOnClickListener(null);
    viewTvAbsent = null;
    viewTvLeave.setOnClickListener(null);
    viewTvLeave = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTv2Cancel.setOnClickListener(null);
    viewTv2Cancel = null;
    viewTv2Ok.setOnClickListener(null);
    viewTv2Ok = null;
  }
}
