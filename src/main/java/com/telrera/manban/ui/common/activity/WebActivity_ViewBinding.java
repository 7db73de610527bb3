/*
 * Finds the web view and title view in the activity's view tree and assigns them to its fields,
 * after the base binding has done its own views; unbind clears them again.
 */
package com.telrera.manban.ui.common.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity2_ViewBinding;

public class WebActivity_ViewBinding extends BaseBackActivity2_ViewBinding {
    private WebActivity target;

    @UiThread
    public WebActivity_ViewBinding(WebActivity target) {
        // Uses the window's decor view as the search root when no source view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebActivity_ViewBinding(WebActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the id is missing from the layout or the view has the wrong type, so the
        // layout must contain both views.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.webView = null;
        target.tvTitle = null;

        // The base binding is cleared only after this class's own fields.
        super.unbind();
    }
}
