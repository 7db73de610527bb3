/*
 * Binds the views of a TeacherPerfSettingActivity layout to that activity's fields, and later
 * clears them. The one-argument constructor looks the views up under the window's decor view. The
 * two-argument constructor first lets the swipe-refresh parent binding bind its own views, then
 * resolves each required id to its typed field on the activity. unbind nulls every field set here
 * before handing off to the parent, so the activity must not touch these views after unbinding.
 * Calling unbind a second time throws.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.ui.common.base.BaseSwipeRefreshActivity_ViewBinding;

import com.telrera.manban.R;

public class TeacherPerfSettingActivity_ViewBinding extends BaseSwipeRefreshActivity_ViewBinding {
  /**
   * Held only so unbind can reach the activity; it is cleared there so that a repeated unbind is
   * detected.
   */
  private TeacherPerfSettingActivity target;

  @UiThread
  public TeacherPerfSettingActivity_ViewBinding(TeacherPerfSettingActivity target) {
    // Searches the whole window, so it works only after the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherPerfSettingActivity_ViewBinding(TeacherPerfSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not of the given
    // class; the quoted field name only feeds that failure's message.
    target.progress_root = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.progress_root, "field 'progress_root'", ViewGroup.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_calculate_mode = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tv_calculate_mode, "field 'tv_calculate_mode'", TextView.class);
    target.ll_has_student_sign_group = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.ll_has_student_sign_group, "field 'll_has_student_sign_group'", LinearLayout.class);
    target.ll_no_student_sign_group = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.ll_no_student_sign_group, "field 'll_no_student_sign_group'", LinearLayout.class);
    target.ll_sign_own_class_hour_group = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.ll_sign_own_class_hour_group, "field 'll_sign_own_class_hour_group'", LinearLayout.class);
    target.tv_table_show_mode = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tv_table_show_mode, "field 'tv_table_show_mode'", TextView.class);
    target.ll_teach_hour_group = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.ll_teach_hour_group, "field 'll_teach_hour_group'", LinearLayout.class);
    target.ll_teach_count_group = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.ll_teach_count_group, "field 'll_teach_count_group'", LinearLayout.class);
    target.ll_teach_achievement_group = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.ll_teach_achievement_group, "field 'll_teach_achievement_group'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TeacherPerfSettingActivity target = this.target;
    // A repeated call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress_root = null;
    target.ivLeft = null;
    target.tvTitle = null;
    target.tv_calculate_mode = null;
    target.ll_has_student_sign_group = null;
    target.ll_no_student_sign_group = null;
    target.ll_sign_own_class_hour_group = null;
    target.tv_table_show_mode = null;
    target.ll_teach_hour_group = null;
    target.ll_teach_count_group = null;
    target.ll_teach_achievement_group = null;

    // The parent's fields are cleared last, mirroring the constructor, which binds the parent
    // first.
    super.unbind();
  }
}
