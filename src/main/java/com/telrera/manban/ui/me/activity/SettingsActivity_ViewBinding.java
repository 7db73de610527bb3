/*
 * Connects SettingsActivity's views to its fields and to the single onViewClicked handler,
 * searching under a root view. Ten views get listeners that pass the tapped view to onViewClicked,
 * which switches on its id. Ten fields are filled: tvMyPhone is a field with no listener, and
 * tvUnsubscribe has a listener but no field. unbind clears all of them once and then calls the
 * base unbind.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonListItem;
import com.telrera.manban.ui.common.view.CommonTextItem;

public class SettingsActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  private SettingsActivity target;

  /**
   * The ten views with listeners are kept here so unbind can detach them, even where the activity
   * holds no field.
   */
  private View cliPhoneView;
  private View changeViewView;
  private View logoutView;
  private View changeOrgView;
  private View backView;
  private View funcDescView;
  private View clearCacheView;
  private View aboutView;
  private View changeBtnView;
  private View unsubscribeView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Without an explicit root, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, when the layout lacks the id; castView
    // throws when the type does not match.
    view = Utils.findRequiredView(source, R.id.cli_phone, "field 'cliPhone' and method 'onViewClicked'");
    target.cliPhone = Utils.castView(view, R.id.cli_phone, "field 'cliPhone'", CommonListItem.class);
    cliPhoneView = view;
    // Each listener captures target and debounces repeated quick taps before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // changeView is both a field and a click target; onViewClicked hides it when the overlay
    // itself is tapped.
    view = Utils.findRequiredView(source, R.id.changeView, "field 'changeView' and method 'onViewClicked'");
    target.changeView = Utils.castView(view, R.id.changeView, "field 'changeView'", ConstraintLayout.class);
    changeViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // tvMyPhone is display-only, so it gets no listener and no kept view reference.
    target.tvMyPhone = Utils.findRequiredViewAsType(source, R.id.tv_my_phone, "field 'tvMyPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onViewClicked'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctiChangeOrg, "field 'ctiChangeOrg' and method 'onViewClicked'");
    target.ctiChangeOrg = Utils.castView(view, R.id.ctiChangeOrg, "field 'ctiChangeOrg'", CommonTextItem.class);
    changeOrgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Here iv_back is also bound to a field, ivBack, besides getting its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_func_desc, "field 'cliFuncDesc' and method 'onViewClicked'");
    target.cliFuncDesc = Utils.castView(view, R.id.cli_func_desc, "field 'cliFuncDesc'", CommonListItem.class);
    funcDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctiClearCache, "field 'ctiClearCache' and method 'onViewClicked'");
    target.ctiClearCache = Utils.castView(view, R.id.ctiClearCache, "field 'ctiClearCache'", CommonListItem.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_about, "field 'cliAbout' and method 'onViewClicked'");
    target.cliAbout = Utils.castView(view, R.id.cli_about, "field 'cliAbout'", CommonListItem.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The overlay's change button is bound after the others; binding order does not affect
    // behaviour, since every listener goes to the same method.
    view = Utils.findRequiredView(source, R.id.btn_change, "field 'btnChange' and method 'onViewClicked'");
    target.btnChange = Utils.castView(view, R.id.btn_change, "field 'btnChange'", TextView.class);
    changeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // tvUnsubscribe only gets a click handler; its view is kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.tvUnsubscribe, "method 'onViewClicked'");
    unsubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Calling unbind twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten activity fields are nulled, including tvMyPhone, which never had a listener.
    target.cliPhone = null;
    target.changeView = null;
    target.tvMyPhone = null;
    target.btnLogout = null;
    target.ctiChangeOrg = null;
    target.ivBack = null;
    target.cliFuncDesc = null;
    target.ctiClearCache = null;
    target.cliAbout = null;
    target.btnChange = null;

    // Removing each listener releases the activity reference held by its anonymous listener.
    cliPhoneView.setOnClickListener(null);
    cliPhoneView = null;
    changeViewView.setOnClickListener(null);
    changeViewView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    changeOrgView.setOnClickListener(null);
    changeOrgView = null;
    backView.setOnClickListener(null);
    backView = null;
    funcDescView.setOnClickListener(null);
    funcDescView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    changeBtnView.setOnClickListener(null);
    changeBtnView = null;
    unsubscribeView.setOnClickListener(null);
    unsubscribeView = null;

    // The base binding is released only after this class's own fields and listeners.
    super.unbind();
  }
}
