/*
 * Binds the popup's search field, result list and status-bar placeholder by id, and routes text
 * changes to onTextChanged and both dismiss views to onClick. The views and listeners are kept in
 * fields so that unbind() can detach them and null the popup's fields; a second unbind() throws.
 */
package com.telrera.manban.ui.student.activity.sundry.popup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class SearchPopupBySundry_ViewBinding implements Unbinder {
  private SearchPopupBySundry target;

  private View etSearchView;

  private TextWatcher etSearchTextWatcher;

  private View clickView1;

  private View clickView2;

  @UiThread
  public SearchPopupBySundry_ViewBinding(final SearchPopupBySundry target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onTextChanged'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // Only afterTextChanged is forwarded, so the popup reacts once each edit is complete. Its
    // onTextChanged takes no arguments and reads the field's text itself.
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_searchlist, "field 'recyclerView'", RecyclerView.class);
    // The placeholder is bound as a plain View, so no type check is made on it.
    target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.statusBarPlaceholder, "field 'statusBarPlaceholder'");
    // The search button and the empty-result view share one handler and differ only in their
    // stored view field.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    clickView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.queryEmpty, "method 'onClick'");
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPopupBySundry target = this.target;
    // Clearing the target first makes a second unbind() throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The popup's fields are cleared first, then the text watcher and both click listeners are
    // removed, so later edits or clicks no longer reach the popup.
    target.etSearch = null;
    target.recyclerView = null;
    target.statusBarPlaceholder = null;

    ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchView = null;

    clickView1.setOnClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
    clickView2 = null;
  }
}
