/*
 * Binds EditOrgActivity's views for ButterKnife. The constructor looks up each required view under
 * the source root and casts it into the matching activity field. It also attaches debouncing click
 * listeners: the three list items and the logo row call onOrgInfoClicked, and the back arrow calls
 * onViewClicked. unbind clears the fields, detaches those listeners, and then lets the base
 * binding release the views it owns.
 */
package com.telrera.manban.ui.me.activity.manage_org;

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
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private EditOrgActivity target;

  /**
   * These views are held only so unbind can remove their click listeners.
   */
  private View cliNameView;

  private View cliPhoneView;

  private View cliAddressView;

  private View ivLeftView;

  private View llLogoView;

  @UiThread
  public EditOrgActivity_ViewBinding(EditOrgActivity target) {
    // Binds against the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditOrgActivity_ViewBinding(final EditOrgActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so layout
    // changes fail at bind time.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cli_name, "field 'cliName' and method 'onOrgInfoClicked'");
    target.cliName = Utils.castView(view, R.id.cli_name, "field 'cliName'", CommonListItem.class);
    cliNameView = view;
    // Debouncing ignores a click that comes too soon after another, so one quick double tap cannot
    // open two editors.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrgInfoClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_phone, "field 'cliPhone' and method 'onOrgInfoClicked'");
    target.cliPhone = Utils.castView(view, R.id.cli_phone, "field 'cliPhone'", CommonListItem.class);
    cliPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrgInfoClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_address, "field 'cliAddress' and method 'onOrgInfoClicked'");
    target.cliAddress = Utils.castView(view, R.id.cli_address, "field 'cliAddress'", CommonListItem.class);
    cliAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrgInfoClicked(v);
      }
    });
    target.ivIsLead = Utils.findRequiredViewAsType(source, R.id.iv_isLead, "field 'ivIsLead'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.statusBarPlaceholder, "field 'statusBarPlaceholder'");
    // The back arrow and logo row get no field in the activity, only a listener, so their views
    // are kept here alone.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logo, "method 'onOrgInfoClicked'");
    llLogoView = view;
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
    // A repeated unbind throws instead of clearing twice.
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

    // The anonymous listeners capture the activity, so removing them drops the views' references
    // to it.
    cliNameView.setOnClickListener(null);
    cliNameView = null;
    cliPhoneView.setOnClickListener(null);
    cliPhoneView = null;
    cliAddressView.setOnClickListener(null);
    cliAddressView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    llLogoView.setOnClickListener(null);
    llLogoView = null;

    // Base fields are released last, after this class has released its own.
    super.unbind();
  }
}
