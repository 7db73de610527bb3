/*
 * Binds SearchPopupByStudent's views and listeners from a root view, and undoes this in unbind.
 * The constructor looks up each required id, throwing with a message that names the field or
 * method when a view is missing or of the wrong type. It sets the three view fields and forwards
 * afterTextChanged of the search box to target.onTextChanged. Clicks on the cancel text and on the
 * background view go to target.onClick. The views and the watcher are kept so unbind can detach
 * exactly those listeners.
 */
package com.telrera.manban.ui.student.popup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class SearchPopupByStudent_ViewBinding implements Unbinder {
  private SearchPopupByStudent target;

  private View etSearchView;

  private TextWatcher etSearchTextWatcher;

  private View cancelView;

  private View bgView;

  @UiThread
  public SearchPopupByStudent_ViewBinding(SearchPopupByStudent target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onTextChanged'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // Only afterTextChanged forwards, so each edit reaches the popup's delayed search once.
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.v_status_bar_placeholder, "field 'statusBarPlaceholder'");
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so the cancel text and background
    // dismiss the popup only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_bg, "method 'onClick'");
    bgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPopupByStudent target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.recyclerView = null;
    target.statusBarPlaceholder = null;

    ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    bgView.setOnClickListener(null);
    bgView = null;
  }
}
