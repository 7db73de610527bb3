/*
 * Connects SearchPopupByAssignment to its inflated layout with Butter Knife. It assigns the search
 * field, the list and the status bar placeholder, forwards each finished text edit to
 * onTextChanged, and routes clicks on tip_layout and bg_view to onClick. The views that carry
 * listeners are kept in fields so unbind can detach those listeners. unbind also nulls the popup's
 * fields and may run only once.
 */
package com.telrera.manban.ui.workbench.popup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.telrera.manban.R;

public class SearchPopupByAssignment_ViewBinding implements Unbinder {
    private SearchPopupByAssignment target;
    private View etSearchView;
    private TextWatcher etSearchTextWatcher;
    private View tipLayoutView;
    private View bgView;

    @UiThread
    public SearchPopupByAssignment_ViewBinding(final SearchPopupByAssignment target, View source) {
        this.target = target;
        // The view is looked up once and then cast, because it is both a field and a listener
        // source; the quoted text names both in the missing-view error.
        View view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onTextChanged'");
        target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
        etSearchView = view;
        // Only afterTextChanged forwards to the popup, so onTextChanged runs once per edit, after
        // the text has changed; the other two callbacks do nothing.
        this.etSearchTextWatcher = new TextWatcher() { // from class: com.telrera.manban.ui.workbench.popup.SearchPopupByAssignment_ViewBinding.1
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                target.onTextChanged();
            }
        };
        ((TextView) view).addTextChangedListener(this.etSearchTextWatcher);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // Kept as a plain View, so no type check applies.
        target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.statusBarPlaceholder, "field 'statusBarPlaceholder'");
        View view2 = Utils.findRequiredView(source, R.id.tip_layout, "method 'onClick'");
        tipLayoutView = view2;
        // A debouncing listener ignores repeated clicks until it re-enables itself on the main
        // thread, so a double tap closes the popup only once.
        view2.setOnClickListener(new DebouncingOnClickListener() { // from class: com.telrera.manban.ui.workbench.popup.SearchPopupByAssignment_ViewBinding.2
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.bg_view, "method 'onClick'");
        bgView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() { // from class: com.telrera.manban.ui.workbench.popup.SearchPopupByAssignment_ViewBinding.3
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        SearchPopupByAssignment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first so a second unbind fails the check above.
        this.target = null;
        target.etSearch = null;
        target.recyclerView = null;
        target.statusBarPlaceholder = null;
        ((TextView) this.etSearchView).removeTextChangedListener(this.etSearchTextWatcher);
        this.etSearchTextWatcher = null;
        this.etSearchView = null;
        // Both click listeners are removed before their views are released.
        this.tipLayoutView.setOnClickListener(null);
        this.tipLayoutView = null;
        this.bgView.setOnClickListener(null);
        this.bgView = null;
    }
}
