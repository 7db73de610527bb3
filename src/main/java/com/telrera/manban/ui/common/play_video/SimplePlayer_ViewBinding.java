/*
 * Binds the three views of SimplePlayer by id after the parent binding has run, and clears them on
 * unbind before calling the parent's unbind.
 */
package com.telrera.manban.ui.common.play_video;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CircleProgress;

public class SimplePlayer_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
  private SimplePlayer target;

  @UiThread
  public SimplePlayer_ViewBinding(SimplePlayer target) {
    // Uses the window's decor view as the root in which to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimplePlayer_ViewBinding(SimplePlayer target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // type.
    target.tv_save_video = Utils.findRequiredViewAsType(source, R.id.tv_save_video, "field 'tv_save_video'", TextView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", MyGSYVideoPlayer.class);
    target.circle_progress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circle_progress'", CircleProgress.class);
  }

  @Override
  public void unbind() {
    SimplePlayer target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_save_video = null;
    target.videoPlayer = null;
    target.circle_progress = null;

    super.unbind();
  }
}
