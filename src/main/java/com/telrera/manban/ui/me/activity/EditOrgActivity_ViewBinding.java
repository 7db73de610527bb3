/*
 * Connects EditOrgActivity to its layout. The constructor looks up each required view in the given
 * root, stores it in the activity's matching field, and attaches click listeners that forward to
 * onOrgInfoClicked or onViewClicked. unbind reverses this: it clears those fields, detaches every
 * listener, and then hands off to the base binding.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonListItem;

public class EditOrgActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  private EditOrgActivity target;

  /**
   * Each clickable view is kept here so unbind can detach its listener, even for views that have
   * no field on the activity.
   */
  private View viewCliName;

  private View viewCliPhone;

  private View viewCliAddress;

  private View viewIvRight;

  private View viewIvLeft;

  private View viewLlLogo;

  @UiThread
  public EditOrgActivity_ViewBinding(EditOrgActivity target) {
    // With no root given, the lookup uses the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditOrgActivity_ViewBinding(final EditOrgActivity target, View source) {
    // The base binding runs first and binds the views the parent activity declares.
    super(target, source);

    this.target = target;

    View view;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cli_name, "field 'cliName' and method 'onOrgInfoClicked'");
    target.cliName = Utils.castView(view, R.id.cli_name, "field 'cliName'", CommonListItem.class);
    viewCliName = view;
    // The debounced listener drops rapid repeat taps, so one tap opens a single edit screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrgInfoClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_phone, "field 'cliPhone' and method 'onOrgInfoClicked'");
    target.cliPhone = Utils.castView(view, R.id.cli_phone, "field 'cliPhone'", CommonListItem.class);
    viewCliPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrgInfoClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_address, "field 'cliAddress' and method 'onOrgInfoClicked'");
    target.cliAddress = Utils.castView(view, R.id.cli_address, "field 'cliAddress'", CommonListItem.class);
    viewCliAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrgInfoClicked(v);
      }
    });
    target.ivIsLead = Utils.findRequiredViewAsType(source, R.id.iv_isLead, "field 'ivIsLead'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // iv_right is both stored in a field and wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.statusBarPlaceholder, "field 'statusBarPlaceholder'");
    // iv_left and ll_logo have no field on the activity, so only their listener is set.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    viewIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logo, "method 'onOrgInfoClicked'");
    viewLlLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrgInfoClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditOrgActivity target = this.target;
    // A second unbind call fails here, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.cliName = null;
    target.cliPhone = null;
    target.cliAddress = null;
    target.ivIsLead = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.statusBarPlaceholder = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into a destroyed activity.
    viewCliName.setOnClickListener(null);
    viewCliName = null;
    viewCliPhone.setOnClickListener(null);
    viewCliPhone = null;
    viewCliAddress.setOnClickListener(null);
    viewCliAddress = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewLlLogo.setOnClickListener(null);
    viewLlLogo = null;

    // The parent's views are released last, after this class's own views.
    super.unbind();
  }
}
