/*
 * Binds SearchPopup to its inflated layout. The constructor finds the search box, the list and two
 * clickable views, assigns the popup's fields, and attaches a text watcher and click listeners
 * that call back into the popup. Every edit reaches onTextChanged after the text is applied, and
 * both the cancel label and the background reach onClick. unbind undoes this once, nulling the
 * fields and detaching listeners; a second call throws.
 */
package com.telrera.manban.ui.mclass.popup;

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

public class SearchPopup_ViewBinding implements Unbinder {
  private SearchPopup target;

  private View etSearchView;

  private TextWatcher etSearchTextWatcher;

  private View tvCancelView;

  private View leftSpaceView;

  @UiThread
  public SearchPopup_ViewBinding(final SearchPopup target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field and method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onTextChanged'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback declared on the
    // popup.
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
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // The background view gets the same handler as the cancel label.
    view = Utils.findRequiredView(source, R.id.v_bg, "method 'onClick'");
    leftSpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPopup target = this.target;
    // The target is cleared first, so any repeat call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Uses the local copy, because the field was already nulled above.
    target.etSearch = null;
    target.recyclerView = null;

    ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    leftSpaceView.setOnClickListener(null);
    leftSpaceView = null;
  }
}
