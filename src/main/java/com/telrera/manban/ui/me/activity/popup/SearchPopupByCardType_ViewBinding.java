/*
 * A ButterKnife binding that finds the popup's views in its content view, assigns the etSearch,
 * recyclerView and statusBarPlaceholder fields, and wires listeners. A TextWatcher on et_search
 * calls onTextChanged after every edit, and debounced click listeners on fl_status_bar and close
 * call onClick. The bound views and the watcher are kept in fields so unbind can detach exactly
 * what was attached. A required view that is missing makes construction fail, with the quoted
 * string naming the field or method involved.
 */
package com.telrera.manban.ui.me.activity.popup;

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

public class SearchPopupByCardType_ViewBinding implements Unbinder {
  private SearchPopupByCardType target;

  private View view2131362670;

  private TextWatcher view2131362670TextWatcher;

  private View view2131364737;

  private View view2131362567;

  /**
   * Must run on the UI thread, since it attaches listeners to views.
   */
  @UiThread
  public SearchPopupByCardType_ViewBinding(SearchPopupByCardType target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onTextChanged'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    view2131362670 = view;
    // Only afterTextChanged forwards, so the popup sees the text once the edit is fully applied.
    view2131362670TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131362670TextWatcher);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.statusBarPlaceholder, "field 'statusBarPlaceholder'");
    view = Utils.findRequiredView(source, R.id.fl_status_bar, "method 'onClick'");
    view2131364737 = view;
    // DebouncingOnClickListener drops clicks that arrive too quickly after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    view2131362567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * May be called only once; a second call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchPopupByCardType target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.recyclerView = null;
    target.statusBarPlaceholder = null;

    ((TextView) view2131362670).removeTextChangedListener(view2131362670TextWatcher);
    view2131362670TextWatcher = null;
    view2131362670 = null;

    // Clearing the click listeners stops the views from reaching the popup after unbinding.
    view2131364737.setOnClickListener(null);
    view2131364737 = null;
    view2131362567.setOnClickListener(null);
    view2131362567 = null;
  }
}
