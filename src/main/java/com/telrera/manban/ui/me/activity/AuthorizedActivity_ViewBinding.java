/*
 * Binds AuthorizedActivity's header image, name, mobile and description as required typed views.
 * The agree and refuse TextViews are bound both as fields and as click sources, while the back
 * icon is only a click source. All three listeners forward to onViewClicked. unbind runs once: it
 * nulls the six fields, detaches the three listeners and then calls the base unbind.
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

public class AuthorizedActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  private AuthorizedActivity target;

  private View agreeView;

  private View refuseView;

  private View backView;

  @UiThread
  public AuthorizedActivity_ViewBinding(AuthorizedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizedActivity_ViewBinding(final AuthorizedActivity target, View source) {
    // super binds the base activity's views first, before this class adds its own.
    super(target, source);

    this.target = target;

    target.iv_user_header = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'iv_user_header'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_mobile = Utils.findRequiredViewAsType(source, R.id.tv_user_mobile, "field 'tv_user_mobile'", TextView.class);
    View view;
    // For a view that is both a field and a click target, one findRequiredView lookup is done and
    // castView then checks its type. The same View therefore lands in the field and in agreeView,
    // and the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tv_btn_agree_authorized, "field 'tv_btn_agree_authorized' and method 'onViewClicked'");
    target.tv_btn_agree_authorized = Utils.castView(view, R.id.tv_btn_agree_authorized, "field 'tv_btn_agree_authorized'", TextView.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_refused_authorized, "field 'tv_btn_refused_authorized' and method 'onViewClicked'");
    // Same pattern as agree: the view is looked up once, cast into the field and kept in
    // refuseView so unbind can detach it.
    target.tv_btn_refused_authorized = Utils.castView(view, R.id.tv_btn_refused_authorized, "field 'tv_btn_refused_authorized'", TextView.class);
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is a plain required field with no listener, so it needs no view reference kept for
    // unbind.
    target.tv_authorized_desc = Utils.findRequiredViewAsType(source, R.id.tv_authorized_desc, "field 'tv_authorized_desc'", TextView.class);
    // Back is only a click target, so no activity field is set; it is kept in backView so unbind
    // can remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is nulled, so the fields can still be cleared
    // while a second call hits the guard.
    AuthorizedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_user_header = null;
    target.tv_user_name = null;
    target.tv_user_mobile = null;
    target.tv_btn_agree_authorized = null;
    target.tv_btn_refused_authorized = null;
    target.tv_authorized_desc = null;

    // Each listener is detached before its reference is dropped, so none of the three views keeps
    // an anonymous class that points at the activity.
    agreeView.setOnClickListener(null);
    agreeView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
    backView.setOnClickListener(null);
    backView = null;

    // The base bindings are released last, after this class's own.
    super.unbind();
  }
}
