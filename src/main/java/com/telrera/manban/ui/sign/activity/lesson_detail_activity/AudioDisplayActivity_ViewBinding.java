/*
 * Connects an AudioDisplayActivity to its views. The constructor looks up the title, share icon
 * and player container by id and stores them in the activity's fields, then sends clicks on
 * iv_close to onViewClicked through a debouncing listener. unbind reverses this for both the
 * fields and the listener, then defers to the base binding.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;

import com.telrera.manban.R;

public class AudioDisplayActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
  private AudioDisplayActivity target;

  private View viewClicked;

  @UiThread
  public AudioDisplayActivity_ViewBinding(AudioDisplayActivity target) {
    // Searches for views under the activity window's decor view, so the content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioDisplayActivity_ViewBinding(final AudioDisplayActivity target, View source) {
    super(target, source);
    this.target = target;
    // The lookup is required, so a missing id or a view of the wrong type fails here rather than
    // leaving a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.ll_group = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.ll_group, "field 'll_group'", LinearLayout.class);
    viewClicked = Utils.findRequiredView(source, com.telrera.manban.R.id.iv_close, "method 'onViewClicked'");
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
    viewClicked.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AudioDisplayActivity target = this.target;
    // Clearing target first makes a second unbind call detectable, and that second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.iv_right = null;
    target.ll_group = null;

    // Removing the listener drops the closure that holds the activity.
    viewClicked.setOnClickListener(null);
    viewClicked = null;

    super.unbind();
  }
}
