/*
 * Binds ChargeByLessonActivity's annotated fields to views found in a source view and routes
 * clicks on the expiry-date row and the OK button to its onClick. The one-argument constructor
 * uses the window's decor view as the source. The two-argument constructor runs the base binding
 * first, then looks up each view and throws if a required one is missing or has the wrong type.
 * unbind reverses this: it clears the fields, removes both click listeners and then unbinds the
 * base, and it may run only once.
 */
package com.telrera.manban.ui.mclass.activity.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseCancelActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonEditItem;
import com.telrera.manban.ui.common.view.CommonListItem;

public class ChargeByLessonActivity_ViewBinding extends BaseCancelActivity_ViewBinding {
  private ChargeByLessonActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View cliExpireDateView;

  private View okView;

  @UiThread
  public ChargeByLessonActivity_ViewBinding(ChargeByLessonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    ChargeByLessonActivity target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etLessonCount = null;
    target.switchValidity = null;
    target.cliExpireDate = null;
    target.ceiUsedLessonCount = null;
    target.ceiPrice = null;
    target.etNote = null;

    cliExpireDateView.setOnClickListener(null);
    cliExpireDateView = null;
    okView.setOnClickListener(null);
    okView = null;

    super.unbind();
  }

  @UiThread
  public ChargeByLessonActivity_ViewBinding(final ChargeByLessonActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etLessonCount = Utils.findRequiredViewAsType(source, R.id.et_lessonCount, "field 'etLessonCount'", EditText.class);
    target.switchValidity = Utils.findRequiredViewAsType(source, R.id.switch_validity, "field 'switchValidity'", SwitchButton.class);
    // This view is both a bound field and a click source, so it is found once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.cli_expire_date, "field 'cliExpireDate' and method 'onClick'");
    target.cliExpireDate = Utils.castView(view, R.id.cli_expire_date, "field 'cliExpireDate'", CommonListItem.class);
    cliExpireDateView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before passing one to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ceiUsedLessonCount = Utils.findRequiredViewAsType(source, R.id.cei_used_lesson_count, "field 'ceiUsedLessonCount'", CommonEditItem.class);
    target.ceiPrice = Utils.findRequiredViewAsType(source, R.id.cei_price, "field 'ceiPrice'", CommonEditItem.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }
}
