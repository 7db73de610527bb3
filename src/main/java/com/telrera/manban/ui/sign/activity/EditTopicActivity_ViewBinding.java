/*
 * Connects EditTopicActivity's two text fields and its click handler to the views under a root,
 * and undoes this on unbind. The one-argument constructor uses the window's decor view as that
 * root. The two-argument one lets the base binding run first, then fills etTopic and etContent and
 * routes both back and save clicks to onClick, which tells them apart by view id. unbind nulls the
 * target first, so a second call throws.
 */
package com.telrera.manban.ui.sign.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

public class EditTopicActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  private EditTopicActivity target;

  private View ivBackView;
  private View tvSaveView;

  @UiThread
  public EditTopicActivity_ViewBinding(EditTopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTopicActivity_ViewBinding(final EditTopicActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etTopic = Utils.findRequiredViewAsType(source, R.id.et_topic, "field 'etTopic'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // The view is kept in a field so unbind can remove its listener; the debouncing listener drops
    // rapid repeated clicks.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTopic = null;
    target.etContent = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;

    // The base binding is released last, after this class's own references are cleared.
    super.unbind();
  }
}
