/*
 * Binds UserInfoEditActivity's views. It looks up the avatar image and the name list item into the
 * activity's fields. Clicks on the name item, the back button and the avatar row all go through
 * debouncing listeners to the one handler onViewClicked. The one-argument constructor uses the
 * window's decor view as the root. unbind clears the fields and listeners and then calls the
 * parent binding's unbind; a second call throws.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonListItem;

public class UserInfoEditActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  /**
   * Held until unbind; null marks bindings that are already cleared, which unbind checks.
   */
  private UserInfoEditActivity target;

  /**
   * Kept only so that unbind can remove the click listener again.
   */
  private View cliNameView;

  private View ivBackView;

  private View llAvatarView;

  @UiThread
  public UserInfoEditActivity_ViewBinding(UserInfoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    View view;
    // findRequiredView throws if the layout has no view with this id, so a layout change that
    // drops the view fails here at bind time.
    view = Utils.findRequiredView(source, R.id.cli_name, "field 'cliName' and method 'onViewClicked'");
    target.cliName = Utils.castView(view, R.id.cli_name, "field 'cliName'", CommonListItem.class);
    cliNameView = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // handled, so fast double taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button gets no field in the activity, only the click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_avatar, "method 'onViewClicked'");
    llAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoEditActivity target = this.target;
    // Clearing target first means a second unbind always reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.cliName = null;

    cliNameView.setOnClickListener(null);
    cliNameView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llAvatarView.setOnClickListener(null);
    llAvatarView = null;

    // The parent's own bindings are released last, after this class's fields and listeners.
    super.unbind();
  }
}
